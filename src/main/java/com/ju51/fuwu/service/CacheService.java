/*
 * Refreshes cached server data when the app starts: onCreate fires four independent asynchronous
 * GET requests for the access token, the picture domain, the list of open cities and the category
 * list, then asks for its own stop at once. The responses arrive after that on xUtils callbacks,
 * which work only with the application context passed in. Each accepted response is written as
 * VALUE into a CacheDbHelper database whose file name comes from the request's cache key, updating
 * the row whose KEY equals that key. The picture domain also sets AppConstants.IMAGE_BASE_URL, and
 * the category list is also stored in preferences. buildDeviceInfo is a separate static helper
 * that describes the device as JSON.
 */
package com.ju51.fuwu.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ju51.fuwu.bean.AuthorizationBean;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.PicPathBean;
import com.ju51.fuwu.bean.SortListBean;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mato.sdk.proxy.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.json.JSONObject;

public class CacheService extends Service {
	private static final String logTag = "CacheService";
	
	/**
	 * Returned by onBind so a bound client can get this instance through getService.
	 */
	private CacheLocalBinder binder = new CacheLocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(logTag, "Init static cache ===> authorization|picDomain|areaList");
		// 首先初始化权限
		// 初始化图片服务器域名
		// 缓存区域列表
		cacheAuthorization(getApplicationContext());
		cachePicDomain(getApplicationContext());
		cacheAreaList(getApplicationContext(), "city", "true");
		cacheSortList(getApplicationContext());
		
		// The four sends only queue requests, so the stop is requested before any response; the
		// callbacks still run afterwards because they hold the application context rather than the
		// service.
		Intent intent = new Intent(getApplicationContext(), CacheService.class);
		stopService(intent);
	}
	
	@Override
	public void onDestroy() {
		Log.i(logTag, "Init static cache server destroy");
		super.onDestroy();
	}
	
	public class CacheLocalBinder extends Binder {
		public CacheService getService() {
			return CacheService.this;
		}
	}
	
	// 初始化权限
	private void cacheAuthorization(final Context context) {
		HttpUtils httpUtils = new HttpUtils();
		
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(),Proxy.getAddress().getPort());
			httpUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}
		
		// No Authorization header is sent here, unlike the other three requests.
		httpUtils.send(HttpMethod.GET, AppConstants.TOKEN_URL, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(logTag, responseInfo.result);
				AuthorizationBean authorizationBean = JsonUtils.fromJson2(responseInfo.result, AuthorizationBean.class);
				// A response is cached only when it parsed to a bean with a non-null access_token;
				// the raw JSON text, not the bean, is what gets stored.
				if (authorizationBean.access_token != null) {
					String key = AppConstants.TOKEN_URL;
					
					CacheDbHelper cacheDbHelper = new CacheDbHelper(context,
							CacheDbHelper.getFileName(key), null, 1);
					SQLiteDatabase db = cacheDbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("VALUE", responseInfo.result);

					// update only rewrites an existing row whose KEY matches; it inserts nothing,
					// so when no such row exists the response is not stored.
					db.update(CacheDbHelper.TABLE_NAME, values,
							"KEY = ?",
							new String[]{key});
					db.close();
					cacheDbHelper.close();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	
	/**
	 * Fetches the picture resource domain and, on code 200 with a non-null domain, caches the
	 * response and switches image URLs to it.
	 */
	private void cachePicDomain(Context context) {
		final Context innerContext = context;
		HttpUtils picDomainUtils = new HttpUtils();
		
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(),Proxy.getAddress().getPort());
			picDomainUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}
		
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		picDomainUtils.send(HttpMethod.GET, AppConstants.PICTURE_RESOURCE_DNS_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PicPathBean picPathBean = CacheUtils.parseCachedBean(responseInfo.result, PicPathBean.class);
				Log.i(logTag, responseInfo.result);
				if (picPathBean.code == 200) {
					PicPathBean.PicPath data = picPathBean.data;
					if (data.pictureResourceDNS != null) {
						String key = AppConstants.PICTURE_RESOURCE_DNS_URL;
						
						CacheDbHelper cacheDbHelper = new CacheDbHelper(innerContext,
								CacheDbHelper.getFileName(key), null, 1);
						SQLiteDatabase db = cacheDbHelper.getWritableDatabase();
						ContentValues values = new ContentValues();
						values.put("VALUE", responseInfo.result);

						db.update(CacheDbHelper.TABLE_NAME, values,
								"KEY = ?",
								new String[]{key});
						db.close();
						cacheDbHelper.close();
						
						// Updated only after the database write, so IMAGE_BASE_URL keeps its
						// previous value unless a valid domain came back.
						AppConstants.IMAGE_BASE_URL = data.pictureResourceDNS;
					}
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	
	/**
	 * Fetches the area list filtered by areaType and isOpen; onCreate asks for "city" and "true".
	 */
	private void cacheAreaList(Context context, String areaType, String isOpen) {
		final Context innerContext = context;
		HttpUtils areaListUtils = new HttpUtils();
		
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(),Proxy.getAddress().getPort());
			areaListUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}
		
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("areaType", areaType);
		params.addQueryStringParameter("isOpen", isOpen);
		areaListUtils.send(HttpMethod.GET, AppConstants.QUERY_AREA_LIST_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(logTag, responseInfo.result);
				Ju51AreaListBean areaListBean = CacheUtils.parseCachedBean(responseInfo.result, Ju51AreaListBean.class);
				
				// Responses with a code other than 200 or an empty data list are not cached, so an
				// earlier cached list is kept.
				if (areaListBean.code == 200 && areaListBean.data.size() > 0) {
					// The key combines the URL and the toString of the query parameter list, so it
					// changes with areaType and isOpen and must be rebuilt the same way wherever
					// this entry is read.
					String key = AppConstants.QUERY_AREA_LIST_URL + "?" + params.getQueryStringParams().toString();
					
					CacheDbHelper cacheDbHelper = new CacheDbHelper(innerContext,
							CacheDbHelper.getFileName(key), null, 1);
					SQLiteDatabase db = cacheDbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("VALUE", responseInfo.result);

					db.update(CacheDbHelper.TABLE_NAME, values,
							"KEY = ?",
							new String[]{key});
					db.close();
					cacheDbHelper.close();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	
	/**
	 * Fetches the service category list and caches it both in the database and in preferences.
	 */
	private void cacheSortList(Context context) {
		final Context innerContext = context;
		HttpUtils sortListUtils = new HttpUtils();
		
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(),Proxy.getAddress().getPort());
			sortListUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}
		
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		sortListUtils.send(HttpMethod.GET, AppConstants.QUERY_CATEGORY_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(logTag, "SortList:" + responseInfo.result);
				SortListBean sortListBean = CacheUtils.parseCachedBean(responseInfo.result, SortListBean.class);
				
				// As with the area list, only code 200 with at least one entry is stored.
				if (sortListBean.code == 200 && sortListBean.data.size() > 0) {
					String key = AppConstants.QUERY_CATEGORY_URL;
					
					CacheDbHelper cacheDbHelper = new CacheDbHelper(innerContext,
							CacheDbHelper.getFileName(key), null, 1);
					SQLiteDatabase db = cacheDbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("VALUE", responseInfo.result);

					db.update(CacheDbHelper.TABLE_NAME, values,
							"KEY = ?",
							new String[]{key});
					db.close();
					cacheDbHelper.close();
					
					// Written under "sortList" only after the database row has been updated.
					PrefsUtils.putString2(innerContext, "sortList", responseInfo.result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	
	/**
	 * Builds a JSON string with "mac" and "device_id"; device_id is the IMEI, or the Wi-Fi MAC
	 * when the IMEI is empty, or ANDROID_ID when both are empty.
	 */
	public static String buildDeviceInfo(Context context) {
		String deviceInfo = null;
		try {
			JSONObject obj = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			obj.put("mac", mac);
			obj.put("device_id",
					TextUtils.isEmpty(imei) ? mac : imei);
			if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(mac)) {
				obj.put("device_id", Settings.Secure.getString(
						context.getContentResolver(), Settings.Secure.ANDROID_ID));
			}
			deviceInfo = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return deviceInfo;
	}
}
