/*
 * Shows a pageable, pull-to-refresh list of shops filtered by keyword, category and area, with two
 * drop-down panels for choosing the category and the area. The shop list, the category list and
 * the area list each follow the same cache-first path: loadX looks in a local SQLite cache for a
 * row keyed by the request URL. On a hit it renders the cached JSON at once and, when a network is
 * present, starts a thread that re-requests the data and overwrites that row. On a miss, fetchX
 * asks the server, inserts the row and renders it. Filter fields (keyword, categoryId, areaPinYin,
 * radius, location) and paging fields are shared by the panel handlers, the refresh listener, the
 * search result, the clear button and the retry button, and all of these end in loadShopList.
 */
package com.ju51.fuwu.activity.shouye;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.shangjia.ShopsSearchActivity;
import com.ju51.fuwu.activity.shangjia.WeiShopActivity;
import com.ju51.fuwu.adapter.SelectableListAdapter;
import com.ju51.fuwu.adapter.ShopListAdapter;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.ShopAreaListBean;
import com.ju51.fuwu.bean.ShopSearchBean;
import com.ju51.fuwu.bean.SortListBean;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshBase;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshListView;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class HomeShopActivity extends BaseActivity {
	protected static final String TAG = "HomeShopActivity";
	/**
	 * Request code used when opening the search screen; onActivityResult compares the incoming
	 * code against this field.
	 */
	private int requestCode = 101;

	// 分类
	private ArrayList<String> sortNames = new ArrayList<String>();
	// 区域
	private ArrayList<String> areaNames = new ArrayList<String>();

	/**
	 * Page number requested by the next loadShopList call. Any filter change or pull-down resets
	 * it to 1; an auto-load at the list end sets it to currentPage + 1.
	 */
	private int pageIndex = 1;
	/**
	 * Page number last reported by the server or cache, not the one requested; the next page is
	 * derived from it, so after page 2 loads, scrolling to the end asks for page 3.
	 */
	private int currentPage = 1;
	/**
	 * Backing list shared with shopAdapter. The item-click handler indexes it by list position, so
	 * it must stay in adapter order. Refreshes replace its contents and later pages append to it.
	 */
	private List<ShopSearchBean.ShopInfoBean> shopInfos = new ArrayList<ShopSearchBean.ShopInfoBean>();
	private ShopListAdapter shopAdapter;

	/**
	 * True makes the next load replace shopInfos, false makes it append. The first load uses the
	 * default false, which has the same effect on the still-empty list.
	 */
	private boolean refreshing;// 是否重刷
	private String keyword;// 搜索关键字
	private String areaPinYin;// 区域拼音
	private String categoryId;// 分类id
	private String radius;// 范围距离
	/**
	 * Built once in initViews as "latitude,longitude" from the application object; it is not
	 * recomputed later on this screen.
	 */
	private String location;// 位置-经纬度坐标

	/**
	 * Together with totalPages, this decides whether the list may load another page; see the
	 * hasMoreData check in loadShopList.
	 */
	private int totalRows;// 列表总条数
	private int totalPages;// 总页数

	/**
	 * Raw area and category entries. Entry i here matches row i + 1 in areaNames or sortNames,
	 * because row 0 of each name list is the "全部" entry.
	 */
	private List<ShopAreaListBean.ShopArea> areaList;
	private List<SortListBean.SortBean> sortList;
	// pop区域分类相关
	private SelectableListAdapter sortAdapter;
	private SelectableListAdapter areaAdapter;
	private Animation popupEnterAnim;
	private Animation popupExitAnim;
	/**
	 * Toggled by the header clicks in onViewClick; hideSortPopup and hideAreaPopup reset them to
	 * false.
	 */
	private boolean sortPopupShown;// 分类
	private boolean areaPopupShown;// 区域
	/**
	 * Province taken from the application. Its id keys the area list request, and its pinyin
	 * becomes areaPinYin when "全部" is chosen in the area panel.
	 */
	private Ju51AreaListBean.Ju51Bean defaultArea;// 区域
	private String areaId;// 区域id

	/**
	 * These view fields stay null until ViewUtils.inject runs in initData, which is why initViews
	 * can only run after it.
	 */
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pullListView;

	@ViewInject(R.id.btn_left)
	private ImageButton backButton5;
	@ViewInject(R.id.ibtn_del)
	private ImageButton clearButton;

	@ViewInject(R.id.rl_search_sousuo)
	private RelativeLayout searchLayout;
	@ViewInject(R.id.tv_search)
	private TextView searchLabel;
	@ViewInject(R.id.ll_shopsort)
	private LinearLayout sortLayout;
	@ViewInject(R.id.ll_shoparea)
	private LinearLayout areaLayout;

	@ViewInject(R.id.lv_shopsort1)
	private ListView sortListView;
	@ViewInject(R.id.lv_shoparea)
	private ListView areaListView;
	@ViewInject(R.id.popup_shopsort)
	private LinearLayout sortPopup;
	@ViewInject(R.id.popup_shoparea)
	private LinearLayout areaPopup;
	@ViewInject(R.id.tv_shops_sort)
	private TextView sortLabel;
	@ViewInject(R.id.tv_shops_area)
	private TextView areaLabel;
	@ViewInject(R.id.iv_shops_sort)
	private ImageView sortArrow;
	@ViewInject(R.id.iv_shops_area)
	private ImageView areaArrow;

	@Override
	protected void initData() {
		// The layout has to be inflated before injection, because inject looks up each annotated
		// id in the content view.
		setContentView(R.layout.activity_home_shops);
		ViewUtils.inject(this);
	}

	@Override
	protected void initViews() {
		// Every click target registered here is handled by id in onViewClick.
		backButton5.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);

		// 文本框中X右边的那个图标
		clearButton.setOnClickListener(this);
		// 再次点击事件
		retryButton.setOnClickListener(this);

		// Paging is triggered by scrolling to the bottom instead of a pull-up gesture; reaching
		// the end still calls onPullUpToRefresh.
		pullListView.setPullLoadEnabled(false); // 禁用底部
		pullListView.setScrollLoadEnabled(true); // 启用自动滚到底部加载

		startLoadingAnimation();

		// Either extra may be missing, in which case the filter is null and is passed on as-is to
		// the shop query and the search screen.
		Intent intent = this.getIntent();
		this.areaPinYin = intent.getStringExtra("areaPinYin");
		this.categoryId = intent.getStringExtra("categoryId");// 分类id

		// 获取弹出框动画
		popupEnterAnim = AnimationUtils.loadAnimation(context,
				R.anim.scale_in);
		popupExitAnim = AnimationUtils.loadAnimation(context,
				R.anim.scale_out);

		// 获取app里默认市
		if (((MyApplacation) getApplicationContext())
				.getSelectedProvince() != null) {
			// areaId is only set when a province exists. Otherwise the area list is not loaded
			// here, and a later retry calls loadAreaList with a null id.
			defaultArea = ((MyApplacation) getApplicationContext())
					.getSelectedProvince();
			areaId = defaultArea.id;
			this.loadAreaList(areaId);
		}

		// Concatenates the two coordinates with a comma, e.g. 31.2 and 121.5 give "31.2,121.5".
		this.location = ((MyApplacation) context
				.getApplicationContext()).getLatitude()
				+ ","
				+ ((MyApplacation) context
						.getApplicationContext()).getLongitude();

		// 加载商家分类列表
		this.loadSortList(this.categoryId);

		// Both callbacks go through loadShopList, so pulled and auto-loaded pages also read from
		// and refresh the cache.
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always restarts from page 1 and replaces the list.
						pageIndex = 1;
						refreshing = true;
						loadShopList(keyword, categoryId, areaPinYin, radius,
								location, refreshing, pageIndex);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Continues from the last page actually received and appends to the list.
						pageIndex = currentPage + 1;
						refreshing = false;
						loadShopList(keyword, categoryId, areaPinYin, radius,
								location, refreshing, pageIndex);
					}
				});

		// The click position is used directly as an index into shopInfos.
		pullListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								WeiShopActivity.class);
						// The detail screen receives the shop id under "shopId_s" and the shop
						// title under "title".
						intent.putExtra("shopId_s", shopInfos.get(position).id);
						intent.putExtra("title", shopInfos.get(position).title);
						ActivityLauncher.startIntent(context, intent);
					}
				});

		// 弹出区域菜单
		this.setupAreaPopup();
		// 弹出分类菜单
		this.setupSortPopup();

		// 加载商家列表
		this.loadShopList(keyword, categoryId, areaPinYin, radius, location,
				refreshing, pageIndex);
	}

	@Override
	protected void onViewClick(View view) {
		// Any action that leaves this screen or starts a new search closes both panels first.
		switch (view.getId()) {
		// 返回
		case R.id.btn_left:
			// Both panels are closed before finishing so their open flags and header styles are
			// reset.
			this.hideAreaPopup();
			this.hideSortPopup();
			finish();
			break;
		// 搜索文本框
		case R.id.rl_search_sousuo:
			// The current category, area and keyword are handed to the search screen; its result
			// comes back through onActivityResult with requestCode.
			this.hideAreaPopup();
			this.hideSortPopup();
			Intent intent = new Intent(context, ShopsSearchActivity.class);
			intent.putExtra("categoryId", this.categoryId);
			intent.putExtra("areaPinYin", this.areaPinYin);
			intent.putExtra("title", this.keyword);
			ActivityLauncher.startActivityForResult(this, intent, requestCode);
			break;
		// 文本框中X右边的那个图标
		case R.id.ibtn_del:
			// Clearing the search drops the keyword and reloads page 1, replacing the list.
			this.hideAreaPopup();
			this.hideSortPopup();
			searchLabel.setText("");
			pageIndex = 1;
			refreshing = true;
			clearButton.setVisibility(View.GONE);
			keyword = null;
			this.loadShopList(keyword, categoryId, areaPinYin, radius, location,
					refreshing, pageIndex);
			break;
		// 分类
		case R.id.ll_shopsort:
			// Opening the category panel first closes the area panel, so at most one panel shows.
			// The break inside the if skips the closing branch.
			if (!sortPopupShown) {
				this.hideAreaPopup();
				sortLabel.setTextColor(getResources().getColor(
						R.color.popup_text_title_color));
				sortLayout.setBackgroundResource(R.drawable.fenleixuanzhong1);
				sortArrow.setBackgroundResource(R.drawable.xiangxiajiantou2);
				sortPopupShown = true;
				sortPopup.setVisibility(View.VISIBLE);
				sortPopup.startAnimation(popupEnterAnim);
				break;
			}
			// The exit animation starts before hideSortPopup sets the panel to GONE.
			sortPopup.startAnimation(popupExitAnim);
			// 回收分类面面
			this.hideSortPopup();
			break;
		// 区域
		case R.id.ll_shoparea:
			// Mirrors the category toggle: opening closes the other panel first, and the inner
			// break skips the closing branch.
			if (!areaPopupShown) {
				this.hideSortPopup();
				areaLabel.setTextColor(getResources().getColor(
						R.color.popup_text_title_color));
				areaLayout.setBackgroundResource(R.drawable.fenleixuanzhong2);
				areaArrow.setBackgroundResource(R.drawable.xiangxiajiantou2);
				areaPopup.setVisibility(View.VISIBLE);
				areaPopupShown = true;
				areaPopup.startAnimation(popupEnterAnim);
				break;
			}
			areaPopup.startAnimation(popupExitAnim);
			// 回收区域细节
			this.hideAreaPopup();
			break;
		// 再次
		case R.id.btn_again:
			// 没有网络
			if (CommonUtils.getNetworkType(context) == 0) {
				// A network type of 0 is treated as offline, as the comment above says, and the
				// retry stops here.
				CommonUtils.showToast(context, "当前没有网络");
				return;
			}
			// Only panel lists whose name lists are still empty are reloaded. The shop load then
			// repeats with the current page and refresh state.
			this.showLoadingState();
			this.showLoadingView();
			// 加载商家区域列表
			if (areaNames.size() == 0) {
				loadAreaList(areaId);
			}
			// 加载商家分类列表
			if (sortNames.size() == 0) {
				loadSortList(categoryId);
			}
			this.loadShopList(keyword, categoryId, areaPinYin, radius, location,
					refreshing, pageIndex);
			break;
		default:
			break;
		}
	}

	// 商铺列表
	public void loadShopList(final String title, final String categoryId,
			final String areaPinYin, final String radius,
			final String location, final boolean isRefresh, final int page) {
		// The header is not added here. Only the six query values form the URL used as the cache
		// key.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("title", title);
		params.addQueryStringParameter("page", String.valueOf(page));
		params.addQueryStringParameter("categoryId", categoryId);
		params.addQueryStringParameter("location", location);
		params.addQueryStringParameter("radius", radius);
		params.addQueryStringParameter("areaPinYin", areaPinYin);
		// 读取缓存
		String url = AppConstants.SEARCH_SHOP_URL + "?"
				+ params.getQueryStringParams().toString();
		// The cache key is SEARCH_SHOP_URL + "?" + params.getQueryStringParams() built from these six values only.
		// refreshShopCache and fetchShopList must build the same string, or their update or insert
		// would hit a different row than this query reads. Each distinct keyword, category, area,
		// radius, location and page gets its own row.
		CacheDbHelper cacheHelper = new CacheDbHelper(this,
				CacheDbHelper.getFileName(url), null, 1);
		// Each URL gets its own helper and database. The cursor, database and helper are closed on
		// both branches before any network work starts.
		SQLiteDatabase db = cacheHelper.getReadableDatabase();
		Cursor cursor = db.query(CacheDbHelper.TABLE_NAME,
				new String[] { "VALUE" }, "KEY = ?", new String[] { url }, null,
				null, null);
		// 已经被缓存过
		if (cursor.moveToNext()) {
			// Cache hit: the cached JSON is shown immediately, and the network result only updates
			// the stored row.
			Log.i("HomeShopActivity", "enter shopSearch cache model");
			pullListView.setVisibility(View.VISIBLE);
			String value = cursor.getString(0);
			cursor.close();
			db.close();
			cacheHelper.close();
			// hasMoreData starts true and stays true if the cached code is not 200, so paging is
			// not switched off for an unparsed page.
			boolean hasMoreData = true;
			ShopSearchBean shopSearchBean = CacheUtils.parseCachedBean(value,
					ShopSearchBean.class);
			if (shopSearchBean.code == 200) {
				this.currentPage = shopSearchBean.currentPage;
				this.totalPages = shopSearchBean.totalPages;
				this.totalRows = shopSearchBean.totalRows;
				// Same replace-or-append rule as fetchShopList; only replacing loads update the
				// "last updated" label.
				if (isRefresh) {
					shopInfos.clear();
					shopInfos.addAll(shopSearchBean.data);
					this.updateRefreshTime();
					Log.i("HomeShopActivity", "上拉刷新");
				} else {
					shopInfos.addAll(shopSearchBean.data);
					Log.i("HomeShopActivity", "加载更多");
				}
				// The adapter is created on the first successful load and bound to shopInfos;
				// later loads only notify it.
				if (shopAdapter == null) {
					shopAdapter = new ShopListAdapter(context, shopInfos);
					pullListView.getRefreshableView().setAdapter(shopAdapter);
				} else {
					shopAdapter.notifyDataSetChanged();
				}
				// 有更多(总数大于20并且当前页数不是最后一页)
				if (totalRows <= 20 || currentPage == totalPages)
					hasMoreData = false;
			}

			// 关掉进度
			finishLoading();
			// From the check above: with totalRows 45 and totalPages 3, page 1 leaves loading on
			// and page 3 turns it off; with totalRows 15, loading is off whatever the page.
			pullListView.setHasMoreData(hasMoreData);

			// 网络请求刷缓存
			if (CommonUtils.getNetworkType(context) != 0) {
				// Runs in a background thread. The fresh response only rewrites the cache row, so
				// it appears the next time this exact query loads.
				new Thread(new Runnable() {
					@Override
					public void run() {
						refreshShopCache(title, categoryId, areaPinYin, radius,
								location, isRefresh, page);
					}
				}).start();
			}
		}
		// 还没被缓存过
		else {
			// Cache miss: everything is closed before fetchShopList asks the server.
			cursor.close();
			db.close();
			cacheHelper.close();
			// 主动请求
			fetchShopList(title, categoryId, areaPinYin, radius, location,
					isRefresh, page);
		}
	}

	// 刷新商铺缓存
	private void refreshShopCache(final String title, final String categoryId,
			final String areaPinYin, final String radius,
			final String location, final boolean isRefresh, final int page) {
		// 请求服务器
		final RequestParams params = new RequestParams();
		// Repeats the six query values so the update targets the row this query read.
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("title", title);
		params.addQueryStringParameter("page", String.valueOf(page));
		params.addQueryStringParameter("categoryId", categoryId);
		params.addQueryStringParameter("location", location);
		params.addQueryStringParameter("radius", radius);
		params.addQueryStringParameter("areaPinYin", areaPinYin);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.SEARCH_SHOP_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 返回
						Log.i("HomeShopActivity", responseInfo.result);
						ShopSearchBean shopSearchBean = CacheUtils
								.parseCachedBean(responseInfo.result,
										ShopSearchBean.class);

						// A failed or empty response never overwrites the cached page. db.update
						// changes only an existing row, and this path runs only after a cache hit
						// found that row.
						if (shopSearchBean.code == 200
								&& shopSearchBean.data.size() > 0) {
							// 更新缓存
							String url = AppConstants.SEARCH_SHOP_URL + "?"
									+ params.getQueryStringParams().toString();
							CacheDbHelper cacheHelper = new CacheDbHelper(
									context,
									CacheDbHelper.getFileName(url), null, 1);
							SQLiteDatabase db = cacheHelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							// The stored value has "&nbsp;" replaced with a space before it is
							// written back.
							values.put("VALUE",
									responseInfo.result.replace("&nbsp;", " "));
							db.update(CacheDbHelper.TABLE_NAME, values,
									"KEY = ?", new String[] { url });
							db.close();
							cacheHelper.close();
						}
					}

					// Failures are ignored; the cached page already on screen stays.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 主动请求
	private void fetchShopList(final String title, final String categoryId,
			final String areaPinYin, final String radius,
			final String location, final boolean isRefresh, final int page) {
		// Without a network, no request is made and the branch at the end handles the UI.
		if (CommonUtils.getNetworkType(context) != 0) {
			// 请求服务器
			final RequestParams params = new RequestParams();
			params.addHeader("Authorization", AppConstants.currentEnvironment);
			params.addQueryStringParameter("title", title);
			params.addQueryStringParameter("page", String.valueOf(page));
			params.addQueryStringParameter("categoryId", categoryId);
			params.addQueryStringParameter("location", location);
			params.addQueryStringParameter("radius", radius);
			params.addQueryStringParameter("areaPinYin", areaPinYin);
			sendRequest(pullListView, HttpRequest.HttpMethod.GET,
					AppConstants.SEARCH_SHOP_URL, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							pullListView.setVisibility(View.VISIBLE);
							// 返回
							Log.i("HomeShopActivity", responseInfo.result);
							// The &nbsp; replacement result is held in shopCity, while parsing and
							// the cache insert below both use the unmodified responseInfo.result.
							String shopCity = responseInfo.result.replace("&nbsp;",
									" ");

							boolean hasMoreData = true;
							ShopSearchBean shopSearchBean = CacheUtils
									.parseCachedBean(responseInfo.result,
											ShopSearchBean.class);
							// On code 200, the raw response is inserted as a new row under the URL
							// key, so the next identical query takes the cache path in
							// loadShopList.
							if (shopSearchBean.code == 200) {
								// 创建缓存
								String url = AppConstants.SEARCH_SHOP_URL + "?"
										+ params.getQueryStringParams().toString();
								CacheDbHelper cacheHelper = new CacheDbHelper(
										context,
										CacheDbHelper.getFileName(url), null, 1);
								SQLiteDatabase db = cacheHelper
										.getWritableDatabase();
								ContentValues values = new ContentValues();
								values.put("VALUE", responseInfo.result);
								values.put("KEY", url);
								db.insert(CacheDbHelper.TABLE_NAME, null,
										values);
								db.close();
								cacheHelper.close();

								// 刷新列表
								currentPage = shopSearchBean.currentPage;
								totalPages = shopSearchBean.totalPages;
								totalRows = shopSearchBean.totalRows;
								if (isRefresh) {
									shopInfos.clear();
									shopInfos.addAll(shopSearchBean.data);
									updateRefreshTime();
									Log.i("HomeShopActivity", "上拉刷新");
								} else {
									shopInfos.addAll(shopSearchBean.data);
									Log.i("HomeShopActivity", "加载更多");
								}
								if (shopAdapter == null) {
									shopAdapter = new ShopListAdapter(context,
											shopInfos);
									pullListView.getRefreshableView()
											.setAdapter(shopAdapter);
								} else {
									shopAdapter.notifyDataSetChanged();
								}
								// 有更多(总数大于20并且当前页数不是最后一页)
								if (totalRows <= 20 || currentPage == totalPages)
									hasMoreData = false;
							}
							else {
								// For other codes the server message is shown and hasMoreData
								// stays true.
								CommonUtils.showToast(context,
										shopSearchBean.msg);
							}

							// 关掉进度
							finishLoading();
							pullListView.setHasMoreData(hasMoreData);

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On transport failure the loading state ends but hasMoreData is left
							// as it was.
							CommonUtils.showToast(context, "服务器繁忙,稍后再试");
							finishLoading();
						}
					});
		} else {
			// Offline on the first page shows the failure state with the retry button. Offline on
			// a later page just stops the loading indicator, so the rows already shown stay.
			if (page == 1)
				showLoadFailState();
			else
				finishLoading();
		}
	}

	// 更新上次刷新时间
	private void updateRefreshTime() {
		// Called only when a load replaces the list, so the label shows the time of the last full
		// refresh.
		String label = CommonUtils.getCurrentTime();
		// Update the LastUpdatedLabel
		pullListView.setLastUpdatedLabel(label);
	}

	/**
	 * Completes both pull directions, because callers finish loads without tracking which gesture
	 * started them.
	 */
	private void finishLoading() {
		// 刷新界面
		hideLoadingView();
		pullListView.onPullDownRefreshComplete();
		pullListView.onPullUpRefreshComplete();
	}

	/**
	 * Setup area popup.
	 */
	private void setupAreaPopup() {
		// A fully transparent selector removes the list's default press highlight.
		areaListView.setSelector(new ColorDrawable(0));
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row becomes the adapter's selected position, and the list is
				// invalidated so every row redraws.
				areaAdapter.setSelectedPosition(position);
				areaAdapter.notifyDataSetInvalidated();
				// 全部
				if (position == 0) {
					areaLabel.setText("区域");
					areaPinYin = defaultArea.pinyin;
				} else {
					areaLabel.setText(areaNames.get(position));
					// Rows are shifted by the "全部" entry, so row 3 maps to areaList index 2.
					areaPinYin = areaList.get(position - 1).pinyin;
				}

				// 刷新
				pageIndex = 1;
				refreshing = true;
				showLoadingView();
				// The list is scrolled to the top and page 1 is reloaded, replacing the list.
				pullListView.getRefreshableView().setSelection(0);
				loadShopList(keyword, categoryId, areaPinYin, radius, location,
						refreshing, pageIndex);

				// 隐藏区域菜单
				hideAreaPopup();
			}
		});
		areaPopup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// 区域底图
				if (event.getY() > areaListView.getHeight()) {
					hideAreaPopup();
					areaPopup.startAnimation(popupExitAnim);
				}
				return true;
			}
		});
	}

	/**
	 * Setup sort popup.
	 */
	private void setupSortPopup() {
		// Same flow as the area panel, except that row 0 clears categoryId to null instead of
		// setting a default.
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sortAdapter.setSelectedPosition(position);
				sortAdapter.notifyDataSetInvalidated();

				// 刷新
				pageIndex = 1;
				refreshing = true;
				showLoadingView();
				pullListView.getRefreshableView().setSelection(0);

				if (position == 0) {
					categoryId = null;
					sortLabel.setText("分类");
				} else {
					// Offset by one for "全部": row 1 maps to sortList index 0.
					categoryId = sortList.get(position - 1).id;
					sortLabel.setText(sortNames.get(position));
				}
				loadShopList(keyword, categoryId, areaPinYin, radius, location,
						refreshing, pageIndex);
				// 隐藏分类菜单
				hideSortPopup();
			}
		});
		// 点分类大背景
		sortPopup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// 分类底图
				if (event.getY() > sortListView.getHeight()) {
					hideSortPopup();
					sortPopup.startAnimation(popupExitAnim);
				}
				return true;
			}
		});
	}

	/**
	 * Back键事件
	 */
	@Override
	public void onBackPressed() {
		// 区域或分类菜单弹出
		if (areaPopup.getVisibility() == View.VISIBLE
				|| sortPopup.getVisibility() == View.VISIBLE) {
			// 回收区域菜单
			this.hideAreaPopup();
			// 回收分类菜单
			this.hideSortPopup();
			return;
		}
		// While a panel is open, the first Back only closes the panels; a second Back leaves the
		// screen.
		super.onBackPressed();
	}

	/**
	 * 回收区域细节
	 */
	private void hideAreaPopup() {
		// Only sets flags and view state, so callers may invoke it whether or not the panel is
		// open.
		areaPopupShown = false;
		areaLayout
				.setBackgroundColor(Color.TRANSPARENT);
		areaArrow.setBackgroundResource(R.drawable.xiangxiajiantou1);
		areaPopup.setVisibility(View.GONE);
		areaLabel
				.setTextColor(getResources().getColor(
						R.color.shops_text_color));
	}

	/**
	 * 回收栏目菜单
	 */
	private void hideSortPopup() {
		// Same as hideAreaPopup, for the category header and panel.
		sortPopupShown = false;
		sortLayout
				.setBackgroundColor(Color.TRANSPARENT);
		sortArrow.setBackgroundResource(R.drawable.xiangxiajiantou1);
		sortPopup.setVisibility(View.GONE);
		sortLabel
				.setTextColor(getResources().getColor(
						R.color.shops_text_color));
	}

	/**
	 * 商铺分类列表
	 * 
	 * @param categoryId
	 *            分类Id
	 */
	public void loadSortList(final String categoryId) {
		// 读取缓存
		String url = AppConstants.QUERY_CATEGORY_URL;
		// The key is the bare category URL with no query, so one cached row serves every call
		// whatever categoryId is passed.
		CacheDbHelper cacheHelper = new CacheDbHelper(this,
				CacheDbHelper.getFileName(url), null, 1);
		SQLiteDatabase db = cacheHelper.getReadableDatabase();
		Cursor cursor = db.query(CacheDbHelper.TABLE_NAME,
				new String[] { "VALUE" }, "KEY = ?", new String[] { url }, null,
				null, null);
		// 已经被缓存过
		if (cursor.moveToNext()) {
			Log.i("HomeShopActivity", "enter sortList cache model");
			String value = cursor.getString(0);
			cursor.close();
			db.close();
			cacheHelper.close();
			SortListBean sortListBean = CacheUtils.parseCachedBean(value,
					SortListBean.class);
			// Rebuilt as "全部" followed by each title. The adapter is recreated with row 0
			// selected, so an earlier choice is no longer highlighted after a reload.
			sortNames.clear();
			sortNames.add(0, "全部");
			sortList = sortListBean.data;
			for (SortListBean.SortBean sortBean : sortList) {
				sortNames.add(sortBean.title);
			}
			sortAdapter = new SelectableListAdapter(context, sortNames);
			sortListView.setAdapter(sortAdapter);
			sortAdapter.setSelectedPosition(0);
			sortAdapter.notifyDataSetInvalidated();

			// 网络请求刷缓存
			if (CommonUtils.getNetworkType(context) != 0) {
				// A background refresh only updates the stored row; the panel keeps the cached
				// names until the next load.
				new Thread(new Runnable() {
					@Override
					public void run() {
						refreshSortCache();
					}
				}).start();
			}
		}
		// 还没被缓存过
		else {
			cursor.close();
			db.close();
			cacheHelper.close();
			// 主动请求
			fetchSortList();
		}
	}

	// 刷新分类缓存
	private void refreshSortCache() {
		// 请求服务器
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.QUERY_CATEGORY_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 返回
						Log.i("HomeShopActivity", "SortList:"
								+ responseInfo.result);
						SortListBean sortListBean = CacheUtils
								.parseCachedBean(responseInfo.result,
										SortListBean.class);
						// Only a 200 response with at least one category replaces the cached row.
						if (sortListBean.code == 200
								&& sortListBean.data.size() > 0) {
							// 更新缓存
							String url = AppConstants.QUERY_CATEGORY_URL;
							CacheDbHelper cacheHelper = new CacheDbHelper(
									context, CacheDbHelper.getFileName(url),
									null, 1);
							SQLiteDatabase db = cacheHelper
									.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("VALUE", responseInfo.result);
							db.update(CacheDbHelper.TABLE_NAME, values,
									"KEY = ?", new String[] { url });
							db.close();
							cacheHelper.close();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	// 主动请求
	private void fetchSortList() {
		// 请求服务器
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.QUERY_CATEGORY_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 返回
						Log.i("HomeShopActivity", "SortList:"
								+ responseInfo.result);
						SortListBean sortListBean = CacheUtils
								.parseCachedBean(responseInfo.result,
										SortListBean.class);
						// On success the row is inserted and the panel is filled the same way as
						// on a cache hit; any other code shows the server message.
						if (sortListBean.code == 200) {
							// 创建缓存
							String url = AppConstants.QUERY_CATEGORY_URL;
							CacheDbHelper cacheHelper = new CacheDbHelper(
									context, CacheDbHelper.getFileName(url),
									null, 1);
							SQLiteDatabase db = cacheHelper
									.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("VALUE", responseInfo.result);
							values.put("KEY", url);
							db.insert(CacheDbHelper.TABLE_NAME, null, values);
							db.close();
							cacheHelper.close();

							sortNames.clear();
							sortNames.add(0, "全部");
							sortList = sortListBean.data;
							for (SortListBean.SortBean sortBean : sortList) {
								sortNames.add(sortBean.title);
							}
							sortAdapter = new SelectableListAdapter(context,
									sortNames);
							sortListView.setAdapter(sortAdapter);
							sortAdapter.setSelectedPosition(0);
							sortAdapter.notifyDataSetInvalidated();
						} else {
							CommonUtils.showToast(context, sortListBean.msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure shows the library message and leaves sortNames
						// empty, so a retry requests the list again.
						CommonUtils.showToast(context, msg);
					}
				});
	}

	/**
	 * 加载商家区域列表
	 * 
	 * @param areaId
	 *            ，区域id
	 */
	public void loadAreaList(final String areaId) {
		// 读取缓存
		RequestParams params = new RequestParams();
		// The key includes the areaId query, so each province has its own cached area list.
		params.addQueryStringParameter("areaId", areaId);

		String url = AppConstants.GET_NEXT_STEP_LIST_URL + "?"
				+ params.getQueryStringParams().toString();
		CacheDbHelper cacheHelper = new CacheDbHelper(this,
				CacheDbHelper.getFileName(url), null, 1);
		SQLiteDatabase db = cacheHelper.getReadableDatabase();
		Cursor cursor = db.query(CacheDbHelper.TABLE_NAME,
				new String[] { "VALUE" }, "KEY = ?", new String[] { url }, null,
				null, null);
		// 已经被缓存过
		if (cursor.moveToNext()) {
			Log.i("HomeShopActivity", "enter areaList cache model");
			String value = cursor.getString(0);
			cursor.close();
			db.close();
			cacheHelper.close();
			ShopAreaListBean shopAreaListBean = CacheUtils.parseCachedBean(
					value, ShopAreaListBean.class);

			// Same layout as the category list: "全部" at row 0, then each area title, with row 0
			// selected.
			areaList = shopAreaListBean.data;
			areaNames.clear();
			areaNames.add(0, "全部");
			for (ShopAreaListBean.ShopArea area : areaList) {
				areaNames.add(area.title);
			}
			areaAdapter = new SelectableListAdapter(context, areaNames);
			areaListView.setAdapter(areaAdapter);
			areaAdapter.setSelectedPosition(0);
			areaAdapter.notifyDataSetInvalidated();

			// 网络请求刷缓存
			if (CommonUtils.getNetworkType(context) != 0) {
				// A background refresh only rewrites the stored row for this areaId.
				new Thread(new Runnable() {
					@Override
					public void run() {
						refreshAreaCache(areaId);
					}
				}).start();
			}
		}
		// 还没被缓存过
		else {
			cursor.close();
			db.close();
			cacheHelper.close();
			// 主动请求
			fetchAreaList(areaId);
		}
	}

	// 刷新区域缓存
	private void refreshAreaCache(final String areaId) {
		// 请求服务器
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("areaId", areaId);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.GET_NEXT_STEP_LIST_URL,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 返回
						Log.i("HomeShopActivity", "Area" + responseInfo.result);
						ShopAreaListBean shopAreaListBean = CacheUtils
								.parseCachedBean(responseInfo.result,
										ShopAreaListBean.class);
						// 更新缓存
						if (shopAreaListBean.code == 200
								&& shopAreaListBean.data.size() > 0) {
							String url = AppConstants.GET_NEXT_STEP_LIST_URL + "?"
									+ params.getQueryStringParams().toString();
							CacheDbHelper cacheHelper = new CacheDbHelper(
									context,
									CacheDbHelper.getFileName(url), null, 1);
							SQLiteDatabase db = cacheHelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("VALUE", responseInfo.result);
							db.update(CacheDbHelper.TABLE_NAME, values,
									"KEY = ?", new String[] { url });
							db.close();
							cacheHelper.close();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	// 主动请求
	private void fetchAreaList(final String areaId) {
		// 请求服务器
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("areaId", areaId);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.GET_NEXT_STEP_LIST_URL,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 返回
						Log.i("HomeShopActivity", "Area" + responseInfo.result);
						ShopAreaListBean shopAreaListBean = CacheUtils
								.parseCachedBean(responseInfo.result,
										ShopAreaListBean.class);
						// 创建缓存
						if (shopAreaListBean.code == 200) {
							String url = AppConstants.GET_NEXT_STEP_LIST_URL + "?"
									+ params.getQueryStringParams().toString();
							CacheDbHelper cacheHelper = new CacheDbHelper(
									context,
									CacheDbHelper.getFileName(url), null, 1);
							SQLiteDatabase db = cacheHelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("VALUE", responseInfo.result);
							values.put("KEY", url);
							db.insert(CacheDbHelper.TABLE_NAME, null, values);
							db.close();
							cacheHelper.close();

							areaList = shopAreaListBean.data;
							areaNames.clear();
							areaNames.add(0, "全部");
							for (ShopAreaListBean.ShopArea area : areaList) {
								areaNames.add(area.title);
							}
							areaAdapter = new SelectableListAdapter(context,
									areaNames);
							areaListView.setAdapter(areaAdapter);
							areaAdapter.setSelectedPosition(0);
							areaAdapter.notifyDataSetInvalidated();
						} else {
							Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT)
									.show();
						}
					}

					// Failures are silent. areaNames stays empty, so the retry button requests the
					// areas again.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK || requestCode == this.requestCode) {
			if (data != null) {
				// The chosen keyword comes back under "title". A non-null keyword reloads page 1,
				// replacing the list, and shows the clear button; a null one only clears the label
				// and hides the button.
				keyword = data.getStringExtra("title");
				CommonUtils.showToast(context, keyword);
				// 重新加载列表
				if (keyword != null) {
					this.loadShopList(keyword, categoryId, areaPinYin, radius,
							location, true, 1);
					searchLabel.setText(keyword);
					clearButton.setVisibility(View.VISIBLE);
				} else {
					searchLabel.setText("");
					clearButton.setVisibility(View.GONE);
				}
			}
		}
	}

}
