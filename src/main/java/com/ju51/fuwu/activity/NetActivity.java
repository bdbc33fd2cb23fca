package com.ju51.fuwu.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ju51.fuwu.activity.shouye.AreaActivity;
import com.ju51.fuwu.bean.AuthorizationBean;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.PicPathBean;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.db.dao.AreaDao;
import com.ju51.fuwu.service.CacheService;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;

import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

public class NetActivity extends BaseActivity {

	@ViewInject(R.id.tv_status)
	private TextView statusText;

	@ViewInject(R.id.btn_flush)
	private Button flushButton;

	private static final int MSG_START_HOME = 0;
	private static final int MSG_OPEN_AREA = 1;
	private boolean isFirst;

	public String logTag = "NetActivity";

	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the activity, the
	 * main thread. handleMessage therefore runs on the UI thread, and the worker threads below may
	 * post to it but must not start activities themselves.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case MSG_START_HOME:
				gotoHome();
				break;

			// Sent only after the first-run insert has finished, so the area picker opens with the
			// area table already filled.
			case MSG_OPEN_AREA:
				ActivityLauncher.startActivity(NetActivity.this, AreaActivity.class);
				finish();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initData() {
		setContentView(R.layout.layout_net);
		ViewUtils.inject(this);
	}

	@Override
	protected void initViews() {
		flushButton.setOnClickListener(this);
		String message = getIntent().getStringExtra("text");
		if (message != null && !"".equals(message)) {
			statusText.setText(message);
		}
		// A missing preference reads as true, so a fresh install takes the first-run path, which
		// loads areas and then opens the area picker instead of home.
		isFirst = PrefsUtils.getBoolean(getApplicationContext(), "isFirst", true);
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.btn_flush:
			// A result of 0 means no usable network. The status text is set after the request
			// starts; the request is asynchronous, so the text shows while it is pending.
			if (CommonUtils.checkNetwork(context) != 0) {
				flushButton.setEnabled(false);
				checkAuthorization();// check the authorization token from cache
										// or network
				statusText.setText("拼命获取中T~~T。。。");
			} else {
				CommonUtils.showToast(context, "不对，信号很差，你得换个地方再用");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * On a cache hit this installs the cached token and starts CacheService; both paths then load
	 * the picture domain and the area list, which navigates on.
	 */
	public void checkAuthorization() {
		// 1.Check The Database to Find Authorization Info Cache Model
		String url = AppConstants.TOKEN_URL;// Check Authorization Info

		// Each URL gets its own cache database file, named from the URL, at schema version 1.
		// Every reader and writer of a URL must build the helper the same way to reach the same
		// rows.
		CacheDbHelper dbHelper = new CacheDbHelper(this, CacheDbHelper.getFileName(url), null, 1);
		SQLiteDatabase localDb = dbHelper.getReadableDatabase();
		Cursor cursor = localDb.query(CacheDbHelper.TABLE_NAME, new String[] { "VALUE" }, "KEY = ?",
				new String[] { url }, null, null, null);

		// The cursor, database and helper are closed on both branches before any parsing or
		// network call, so nothing stays open across the asynchronous request.
		if (cursor.moveToNext()) {

			// It exists and has in cache model
			Log.i(logTag, "enter authorization cache model");
			// Get the json
			String authorizationJson = cursor.getString(0);

			cursor.close();
			localDb.close();
			dbHelper.close();

			// Put the info to cache
			AuthorizationBean authorization = JsonUtils.fromJson2(authorizationJson, AuthorizationBean.class);
			// This value becomes the Authorization header of every later request, so it must be
			// set before loadPicDomain or loadAreaList run.
			AppConstants.currentEnvironment = "OAuth2 " + authorization.access_token;

			// Start the cache service
			ActivityLauncher.startService(context, CacheService.class);
			loadPicDomain();
			loadAreaList("city", "true");
		} else {

			// It does not exist
			cursor.close();
			localDb.close();
			dbHelper.close();

			// Get Info From Network
			fetchAuthorization();
		}

	}

	// Refresh authorization info
	private void refreshAuthorization() {

		// Initialize request parameter.
		HttpUtils utils = new HttpUtils();
		// If use proxy, set proxy address.
		if (Proxy.getAddress() != null) {
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
			utils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		utils.send(HttpRequest.HttpMethod.GET, AppConstants.TOKEN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Log without the token
				Log.i(logTag, "authorization response received");
				AuthorizationBean authorization = JsonUtils.fromJson2(responseInfo.result, AuthorizationBean.class);

				// Without a token, nothing is cached and the flow stops, so the screen stays on
				// the status text.
				if (authorization.access_token != null) {
					// Cache authorization json
					String token_url = AppConstants.TOKEN_URL;
					CacheDbHelper dbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(token_url), null, 1);

					SQLiteDatabase database = dbHelper.getWritableDatabase();
					ContentValues contentValues = new ContentValues();
					contentValues.put("VALUE", responseInfo.result);
					// This is an update, not an insert: it changes an existing row only and does
					// nothing when the key has no row yet.
					database.update(CacheDbHelper.TABLE_NAME, contentValues, "KEY = ?", new String[] { token_url });

					database.close();
					dbHelper.close();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

	// fetch authorization info and cache it
	private void fetchAuthorization() {
		// Initialize request parameter.
		HttpUtils utils = new HttpUtils();
		// If use proxy, set proxy address.
		if (Proxy.getAddress() != null) {
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
			utils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		utils.send(HttpRequest.HttpMethod.GET, AppConstants.TOKEN_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Log without the token
				Log.i(logTag, "authorization response received");
				AuthorizationBean authorization = JsonUtils.fromJson2(responseInfo.result, AuthorizationBean.class);

				if (authorization.access_token != null) {
					// Cache authorization json
					String token_url = AppConstants.TOKEN_URL;
					CacheDbHelper dbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(token_url), null, 1);

					SQLiteDatabase database = dbHelper.getWritableDatabase();
					ContentValues contentValues = new ContentValues();
					contentValues.put("VALUE", responseInfo.result);
					contentValues.put("KEY", token_url);
					// This is an insert, reached only after checkAuthorization found no row for
					// this key, so the key is not stored twice.
					database.insert(CacheDbHelper.TABLE_NAME, null, contentValues);

					database.close();
					dbHelper.close();
					// Hand in the authorization code
					AppConstants.currentEnvironment = "OAuth2 " + authorization.access_token;
					// Continue
					loadPicDomain();
					// Both steps start here; fetchPicDomain is asynchronous, so the area list may
					// be requested and stored before IMAGE_BASE_URL is set.
					loadAreaList("city", "true");
				} else {
					showLoadError("我好像错过了什么？咱们再来一遍！^_^");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showLoadError("哎呀，你的信号不好，换个信号好的地方试试看！^_^");
			}
		});
	}

	public void loadPicDomain() {
		// 2.Check the Database to Find pictureDomain Cache
		String url = AppConstants.PICTURE_RESOURCE_DNS_URL;
		CacheDbHelper dbHelper = new CacheDbHelper(this, CacheDbHelper.getFileName(url), null, 1);
		SQLiteDatabase localDb = dbHelper.getReadableDatabase();
		Cursor cursor = localDb.query(CacheDbHelper.TABLE_NAME, new String[] { "VALUE" }, "KEY = ?",
				new String[] { url }, null, null, null);

		// When a cached row exists, IMAGE_BASE_URL comes from the cache and no request is made.
		if (cursor.moveToNext()) {
			// It exists and has in cache model
			Log.i(logTag, "enter picDomain cache model");

			String picDomainJson = cursor.getString(0);
			// Close db after use
			cursor.close();
			localDb.close();
			dbHelper.close();
			PicPathBean picBean = CacheUtils.parseCachedBean(picDomainJson, PicPathBean.class);
			// Set the pictureDNS
			AppConstants.IMAGE_BASE_URL = picBean.data.pictureResourceDNS;
		} else {
			// It does not exist
			cursor.close();
			localDb.close();
			dbHelper.close();
			fetchPicDomain();
		}
	}

	// refresh picture domain
	private void refreshPicDomain() {
		// Initialize request parameter
		HttpUtils utils = new HttpUtils();

		// Set the proxy if exists
		if (Proxy.getAddress() != null) {
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
			utils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		// Set the headers
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);

		// Send request
		utils.send(HttpRequest.HttpMethod.GET, AppConstants.PICTURE_RESOURCE_DNS_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PicPathBean picBean = CacheUtils.parseCachedBean(responseInfo.result, PicPathBean.class);

						// Log the info
						Log.i(logTag, responseInfo.result);

						// Only a code of 200 with a non-null domain overwrites the cache and
						// IMAGE_BASE_URL; any other reply leaves both as they were.
						if (picBean.code == 200) {
							PicPathBean.PicPath picPath = picBean.data;
							if (picPath.pictureResourceDNS != null) {
								// Refresh the database as net returns successfully
								String url = AppConstants.PICTURE_RESOURCE_DNS_URL;
								CacheDbHelper dbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(url),
										null, 1);

								SQLiteDatabase database = dbHelper.getWritableDatabase();
								ContentValues contentValues = new ContentValues();
								contentValues.put("VALUE", responseInfo.result);
								database.update(CacheDbHelper.TABLE_NAME, contentValues, "KEY = ?",
										new String[] { url });

								database.close();
								dbHelper.close();

								// Put in the pictureDNS
								AppConstants.IMAGE_BASE_URL = picPath.pictureResourceDNS;
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// fetch picture domain from net if there is no cache
	private void fetchPicDomain() {
		// Initialize request parameter
		HttpUtils utils = new HttpUtils();

		// Set the proxy if exists
		if (Proxy.getAddress() != null) {
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
			utils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		// Set the headers
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);

		// Send request
		utils.send(HttpRequest.HttpMethod.GET, AppConstants.PICTURE_RESOURCE_DNS_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PicPathBean picBean = CacheUtils.parseCachedBean(responseInfo.result, PicPathBean.class);

						// Log the info
						Log.i(logTag, responseInfo.result);

						// On a non-200 code the server message is shown, and no row is stored, so
						// the next launch tries the network again.
						if (picBean.code == 200) {
							PicPathBean.PicPath picPath = picBean.data;
							if (picPath.pictureResourceDNS != null) {
								// Put in the picture domain cache
								String url = AppConstants.PICTURE_RESOURCE_DNS_URL;
								CacheDbHelper dbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(url),
										null, 1);

								SQLiteDatabase database = dbHelper.getWritableDatabase();
								ContentValues contentValues = new ContentValues();
								contentValues.put("VALUE", responseInfo.result);
								contentValues.put("KEY", url);
								database.insert(CacheDbHelper.TABLE_NAME, null, contentValues);

								database.close();
								dbHelper.close();

								// Put in the pictureDNS
								AppConstants.IMAGE_BASE_URL = picPath.pictureResourceDNS;
							}
						} else {
							CommonUtils.showToast(getApplicationContext(), picBean.msg);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

	private void loadAreaList(String areaType, String isOpen) {
		//3.Check the Database for areaList
		// Query the local cache
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("areaType", areaType);
		params.addQueryStringParameter("isOpen", isOpen);
		// The cache key is the base URL plus the query string, built from parameters in this exact
		// order. The refresh and fetch paths rebuild it the same way, so adding, renaming or
		// reordering parameters in one place only would make lookups miss the stored row.
		String randomUrl = AppConstants.QUERY_AREA_LIST_URL + "?" + params.getQueryStringParams().toString();
		CacheDbHelper dbHelper = new CacheDbHelper(this, CacheDbHelper.getFileName(randomUrl), null, 1);
		SQLiteDatabase localDb = dbHelper.getReadableDatabase();
		Cursor cursor = localDb.query(CacheDbHelper.TABLE_NAME, new String[] { "VALUE" }, "KEY = ?",
				new String[] { randomUrl }, null, null, null);

		// It has cache, judge the area db is empty or not
		if (cursor.moveToNext()) {
			Log.i(logTag, "enter areaList cache model");
			// return the area cache string
			String areaJson = cursor.getString(0);
			// Close db after use
			cursor.close();
			localDb.close();
			dbHelper.close();

			Ju51AreaListBean areaListBean = CacheUtils.parseCachedBean(areaJson, Ju51AreaListBean.class);
			final List<Ju51AreaListBean.Ju51Bean> areaList = areaListBean.data;

			//insert or refresh area info
			final AreaDao areaDao = new AreaDao(getApplicationContext());
			// On first run the areas are inserted on a worker thread, and the area picker opens
			// only when the insert is done.
			if (isFirst) {// 首次则加载进数据库
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 将城市信息存入数据库,再打开城市选择页
						areaDao.insertAreas(areaList);
						handler.sendEmptyMessage(MSG_OPEN_AREA);
					}
				}).start();
			} else {// 先把旧数据删除,然后再插入新的数据
				// An empty cached list leaves the area table untouched and sends no message, so
				// this screen stays open.
				if (areaListBean.data.size() > 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Home is opened before the table is cleared and refilled, so home can
							// start while the area rows are briefly empty or incomplete.
							handler.sendEmptyMessage(MSG_START_HOME);
							areaDao.clearAreas();
							areaDao.insertAreas(areaList);
						}
					}).start();
				} else {
					flushButton.setEnabled(true);
				}

			}

		} else {
			// There is no cache
			cursor.close();
			localDb.close();
			dbHelper.close();
			// Get Info From Network
			fetchAreaList(areaType, isOpen);
		}
	}

	// refresh area list cache
	private void refreshAreaList(String areaType, String isOpen) {
		// Initialize request parameter
		HttpUtils utils = new HttpUtils();

		// Set the proxy if exists
		if (Proxy.getAddress() != null) {
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
			utils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		// Set the headers
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("areaType", areaType);
		params.addQueryStringParameter("isOpen", isOpen);

		// Send the request
		utils.send(HttpRequest.HttpMethod.GET, AppConstants.QUERY_AREA_LIST_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Log info
				Log.i(logTag, responseInfo.result);

				// Get the resoult
				Ju51AreaListBean areaListBean = CacheUtils.parseCachedBean(responseInfo.result, Ju51AreaListBean.class);

				// Judge the result
				if (areaListBean.code == 200 && areaListBean.data.size() > 0) {
					// Refresh the database cache
					String randomUrl = AppConstants.QUERY_AREA_LIST_URL + "?" + params.getQueryStringParams().toString();
					CacheDbHelper dbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(randomUrl), null, 1);

					SQLiteDatabase database = dbHelper.getWritableDatabase();
					ContentValues contentValues = new ContentValues();
					contentValues.put("VALUE", responseInfo.result);
					database.update(CacheDbHelper.TABLE_NAME, contentValues, "KEY = ?", new String[] { randomUrl });

					database.close();
					dbHelper.close();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	// fetch areaList from net if there is no cache
	private void fetchAreaList(String areaType, String isOpen) {
		// Initialize request parameter
		HttpUtils utils = new HttpUtils();

		// Set the proxy if exists
		if (Proxy.getAddress() != null) {
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
			utils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		// Set the headers
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("areaType", areaType);
		params.addQueryStringParameter("isOpen", isOpen);

		// Send the request
		utils.send(HttpRequest.HttpMethod.GET, AppConstants.QUERY_AREA_LIST_URL, params, new RequestCallBack<String>() {
			// These fields hold the DAO and the list for the Runnables below, which cannot capture
			// reassigned locals.
			private AreaDao areaDao;// Area database access object
			private List<Ju51AreaListBean.Ju51Bean> areaList;// area list of the response

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Log info
				Log.i(logTag, responseInfo.result);

				// Get the resoult
				Ju51AreaListBean areaListBean = CacheUtils.parseCachedBean(responseInfo.result, Ju51AreaListBean.class);

				// Judge the result
				if (areaListBean.code == 200 && areaListBean.data.size() > 0) {
					// Cache areaList and insert it to database
					String randomUrl = AppConstants.QUERY_AREA_LIST_URL + "?" + params.getQueryStringParams().toString();
					CacheDbHelper dbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(randomUrl), null, 1);

					SQLiteDatabase database = dbHelper.getWritableDatabase();
					ContentValues contentValues = new ContentValues();
					contentValues.put("VALUE", responseInfo.result);
					contentValues.put("KEY", randomUrl);
					// This is an insert, reached only after loadAreaList found no row under this
					// key.
					database.insert(CacheDbHelper.TABLE_NAME, null, contentValues);

					database.close();
					dbHelper.close();

					// Insert the info to database
					areaList = areaListBean.data;

					// Create an database instance
					areaDao = new AreaDao(getApplicationContext());
					// To database
					if (isFirst) {// 首次则加载进数据库
						new Thread(new Runnable() {

							@Override
							public void run() {
								// 将城市信息存入数据库,再打开城市选择页
								areaDao.insertAreas(areaList);// Insert to database
								handler.sendEmptyMessage(MSG_OPEN_AREA);
							}
						}).start();
					} else {// 先把旧数据删除,然后再插入新的数据
						new Thread(new Runnable() {

							@Override
							public void run() {
								// As in the cached path, home opens first, and the clear and
								// insert then run while it starts.
								handler.sendEmptyMessage(MSG_START_HOME);
								areaDao.clearAreas();
								areaDao.insertAreas(areaList);
							}
						}).start();
					}

				} else {
					showLoadError("服务器繁忙，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showLoadError("服务器繁忙，请稍后重试");
			}
		});

	}

	/**
	 * 跳转到主页面，并关闭当前页面
	 */
	private void gotoHome() {
		// The activity finishes after the start, so Back from home does not return to this screen.
		startActivity(new Intent(getApplicationContext(), HomeActivity.class));
		finish();
	}

	private void showLoadError(String text) {
		statusText.setText(text);
		flushButton.setEnabled(true);
	}

}
