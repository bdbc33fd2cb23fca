/*
 * Shows one shop's header (logo, name, main category, phone and rich-text description) above a
 * paged list of its service entries, with a favorite button in the title bar. Shop details and
 * each list page take the same cache-first path: the full request URL is the key into a SQLite
 * cache table; a hit is rendered at once and, when a network is present, refreshed on a background
 * thread that only rewrites the stored row, while a miss goes to the server, inserts the response,
 * then renders it. Paging state in currentPage, totalPages, totalRows, requestPage and isRefresh
 * is shared by the pull-to-refresh listener, the load methods and the retry button. Favoriting
 * needs a cached user; otherwise login is started for a result and the favorite is retried when it
 * returns OK.
 */
package com.ju51.fuwu.activity.shangjia;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.adapter.InfoListAdapter;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.QueryInfoListBean;
import com.ju51.fuwu.bean.ShopDetailBean;
import com.ju51.fuwu.bean.ShopSearchBean;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.view.other.RichTextView;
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

public class ShopsListActivity extends BaseActivity{
	protected static final String TAG = "ShopsListActivity";
	/**
	 * Request code for the login screen opened from the favorite button; onActivityResult matches
	 * on it to resume favoriting.
	 */
	private static final int REQUEST_CODE_LOGIN = 0x01;
	@ViewInject(R.id.shops_detail_title)
	private RelativeLayout titleLayout;
	
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView refreshListView;
	
	@ViewInject(R.id.ll_tv)
	private LinearLayout descriptionContainer;
	
	@ViewInject(R.id.iv_shops)
	private ImageView logoImage;
	
	@ViewInject(R.id.tv_shop_title)
	private TextView titleText;
	
	@ViewInject(R.id.tv_shop_main)
	private TextView categoryText;
	
	@ViewInject(R.id.tv_shop_phone)
	private TextView phoneText;
	
	/**
	 * Set to the launching intent in initViews, but onViewClick later reassigns it to the login
	 * intent.
	 */
	private Intent intent;
	/**
	 * Shop id from the "shopId_s" extra; it drives both the shop-details and the service-list
	 * requests.
	 */
	private String shopId;
	/**
	 * Null until shop details are rendered from cache or server; the retry button reloads details
	 * only while it is null.
	 */
	private ShopSearchBean.ShopInfoBean shopInfo;
	private ListView listView;
	private InfoListAdapter adapter;
	/**
	 * Backing data for the list, changed in place: a refresh clears and refills it, a next-page
	 * load appends, and click handling indexes it by position.
	 */
	private ArrayList<QueryInfoListBean.QueryInfoBean> queryInfos = new ArrayList<QueryInfoListBean.QueryInfoBean>();
	private int totalRows;
	/**
	 * Taken from the last parsed page; the next scroll load asks for currentPage + 1.
	 */
	private int currentPage;
	private int totalPages;
	/**
	 * Whether the pending load replaces the list or appends to it; false at start, so the first
	 * load appends to the empty list.
	 */
	private boolean isRefresh;
	/**
	 * Page to request; starts at 1 and is reused unchanged by the retry button.
	 */
	private int requestPage = 1;
	/**
	 * Shop id and category from the loaded details, sent with the favorite request; null until
	 * those details arrive.
	 */
	private String shopInfoId;
	private String categoryName;
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_shops);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		backButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.shops_shoucang);
		// The adapter and item clicks go on the inner ListView, not on the pull-to-refresh
		// wrapper.
		listView = refreshListView.getRefreshableView();
		// Pull-up loading is off and scroll loading is on; onPullUpToRefresh below is where the
		// next page is loaded.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and marks a refresh so the load clears the list
				// first. If page 1 is cached, the cached copy is shown and the background refresh
				// only updates the stored row, not the screen.
				isRefresh = true;
				requestPage = 1;
				loadServiceList(shopId, isRefresh, requestPage);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// Asks for the page after the last one received; e.g. after page 2 of 3,
				// requestPage becomes 3 and its entries are appended.
				requestPage = currentPage + 1;
				loadServiceList(shopId, isRefresh, requestPage);
			}
			
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Log.i(TAG, queryInfos.get(position).infoId);
				Intent intent = new Intent(context, ShopsDetailsActivity.class);
				intent.putExtra("infoId", queryInfos.get(position).infoId);
				// The whole loaded list and the tapped position go along with the infoId.
				intent.putExtra("queryList", queryInfos);
				intent.putExtra("position", position);
				Log.i(TAG, String.valueOf(id));
				ActivityLauncher.startIntent(context, intent);
				}
			});
	}

	@Override
	protected void initViews() {
		retryButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// The loading view started here is hidden only by the service-list load paths, not by the
		// shop-details ones.
		startLoadingAnimation();
		intent= getIntent();
		//商家id
		shopId = intent.getStringExtra("shopId_s");
		//获取商家详情数据
		loadShopInfo(shopId);
		//获取动态列表
		loadServiceList(shopId, isRefresh, requestPage);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login result continues; the user is read from the cache, and nothing
		// happens if it is still absent.
		if(resultCode == RESULT_OK){
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
				if(CacheUtils.getCachedUser(context) != null){
					// If shop details have not loaded, shopInfoId is null and collectShop reloads
					// them instead of favoriting.
					collectShop(CacheUtils.getCachedUser(context).userId, shopInfoId,categoryName);
					}
			break;
		default:
			break;
		}
		}
	}
	
	public void loadShopInfo(final String shopId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", shopId);
		// The cache key is this exact URL with only the "id" parameter. refreshShopInfoCache and
		// requestShopInfo rebuild it the same way, so adding a parameter in one place but not the
		// others would stop lookups and updates from matching.
		String url = AppConstants.GET_SHOP_BY_ID_URL + "?" + params.getQueryStringParams().toString(); 
		CacheDbHelper cacheDbHelper = new CacheDbHelper(this, CacheDbHelper.getFileName(url), null, 1);
		final SQLiteDatabase readableDatabase = cacheDbHelper.getReadableDatabase();
		Cursor cursor = readableDatabase.query(CacheDbHelper.TABLE_NAME,new String[] { "VALUE" }, "KEY = ?", new String[] { url }, null, null, null);
	    // A row for this key is a cache hit; its single VALUE column holds the raw response text.
	    if(cursor.moveToNext()){
	    	Log.i(TAG, "enter shopInfo cache model");
			String resultCache = cursor.getString(0);
			cursor.close();
			readableDatabase.close();
			cacheDbHelper.close();
			 // Only the data part of the cached ShopDetailBean is used; its code is not checked on
			 // this path.
			 ShopSearchBean.ShopInfoBean cacheObj = CacheUtils.parseCachedBean(resultCache, ShopDetailBean.class).data;
			 shopInfo = cacheObj;
			 titleView.setText(shopInfo.title);
			 imageLoader.displayImage(AppConstants.IMAGE_BASE_URL+shopInfo.logo, logoImage);
			 titleText.setText(shopInfo.title);
			 categoryText.setText("主营："+shopInfo.categoryName);
			 phoneText.setText("服务电话："+ shopInfo.phone);
			 // The container is cleared first so a repeated load does not stack a second
			 // description view.
			 descriptionContainer.removeAllViews();
				RichTextView richText = new RichTextView(context);
				richText.setRichText(shopInfo.description, TextView.BufferType.NORMAL);
				descriptionContainer.addView(richText);
				shopInfoId = shopInfo.id;
				categoryName = shopInfo.categoryName;
			// Network type 0 is treated as no connection; offline, the cached copy is kept as it
			// is.
			if(CommonUtils.getNetworkType(context) != 0) {
				// The refresh only rewrites the stored row, so newer details appear on a later
				// load, not on this screen.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						refreshShopInfoCache(shopId);
					}
				}).start();
			}
	    }else{
	    	cursor.close();
	    	readableDatabase.close();
	    	cacheDbHelper.close();
	    	requestShopInfo(shopId);
	    }
	}
	/**
	 * 刷新商家信息缓存
	 * @param shopsId
	 */
	private void refreshShopInfoCache(String shopsId){
		final RequestParams params = new RequestParams();
		// The Authorization header is not part of the cache key, which is built from the query
		// string alone.
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("id", shopsId);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.GET_SHOP_BY_ID_URL, params, new RequestCallBack<String>() {


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, responseInfo.result);
				ShopDetailBean bean = CacheUtils.parseCachedBean(responseInfo.result, ShopDetailBean.class);
				// Responses without a shop number are not written, so an incomplete reply does not
				// replace the stored copy.
				if(bean.code==200 && bean.data.shopNo != null){
					String url = AppConstants.GET_SHOP_BY_ID_URL + "?" + params.getQueryStringParams().toString(); 
					CacheDbHelper cacheDbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(url), null, 1);
					SQLiteDatabase writableDatabase = cacheDbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("VALUE", responseInfo.result);
					// Uses update, not insert, because this method is reached only after a cache
					// hit, so a row for the key already exists.
					writableDatabase.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[] { url });
					writableDatabase.close();
					cacheDbHelper.close();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
			
		});
		
	}
	/**
	 * 请求商家实体数据
	 * @param shopsId
	 */
	private void requestShopInfo(String shopsId) {
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("id", shopsId);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.GET_SHOP_BY_ID_URL, params, new RequestCallBack<String>() {


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, responseInfo.result);
				ShopDetailBean bean = CacheUtils.parseCachedBean(responseInfo.result, ShopDetailBean.class);
				if(bean.code==200){
					String url = AppConstants.GET_SHOP_BY_ID_URL + "?" + params.getQueryStringParams().toString(); 
					CacheDbHelper cacheDbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(url), null, 1);
					SQLiteDatabase writableDatabase = cacheDbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("VALUE", responseInfo.result);
					// On a miss the key is stored along with the value so loadShopInfo finds the
					// row next time.
					values.put("KEY", url);
					writableDatabase.insert(CacheDbHelper.TABLE_NAME, null, values);
					writableDatabase.close();
					cacheDbHelper.close();
					// Rendering repeats the cache-hit branch of loadShopInfo; a change to one
					// should be copied to the other.
					shopInfo = bean.data;
					 titleView.setText(shopInfo.title);
					 imageLoader.displayImage(AppConstants.IMAGE_BASE_URL+shopInfo.logo, logoImage);
					 titleText.setText(shopInfo.title);
					 categoryText.setText("主营："+shopInfo.categoryName);
					 phoneText.setText("服务电话："+ shopInfo.phone);
					 descriptionContainer.removeAllViews();
						RichTextView richText = new RichTextView(context);
						richText.setRichText(shopInfo.description, TextView.BufferType.NORMAL);
						descriptionContainer.addView(richText);
						shopInfoId = shopInfo.id;
						categoryName = shopInfo.categoryName;
				}else{
					// A non-200 code shows the server message and leaves shopInfo null, so the
					// retry button requests the details again.
					CommonUtils.showToast(context, bean.msg);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				CommonUtils.showToast(context, msg);
				
			}
			
		});
		}
	/**
	 * 获取动态列表
	 * @param shopId 商家ID
	 * @param isRefresh 是否刷新
	 * @param page 请求页号
	 */
	public void loadServiceList(final String shopId,final boolean isRefresh,final int page) {
	RequestParams params = new RequestParams();
	params.addQueryStringParameter("shopId", shopId);
	params.addQueryStringParameter("page", String.valueOf(page));
	// The key includes shopId and page, so each page is cached as its own row; e.g. pages 2 and 3
	// of one shop are separate entries.
	String url = AppConstants.QUERY_INFO_BY_SHOP_URL + "?" + params.getQueryStringParams().toString(); 
	CacheDbHelper cacheDbHelper = new CacheDbHelper(this, CacheDbHelper.getFileName(url), null, 1);
	final SQLiteDatabase readableDatabase = cacheDbHelper.getReadableDatabase();
	Cursor cursor = readableDatabase.query(CacheDbHelper.TABLE_NAME,new String[] { "VALUE" }, "KEY = ?", new String[] { url }, null, null, null);
    if(cursor.moveToNext()){
    	Log.i(TAG, "enter shopService cache model");
    	refreshListView.setVisibility(View.VISIBLE);
		String resultCache = cursor.getString(0);
		cursor.close();
		readableDatabase.close();
		cacheDbHelper.close();
		QueryInfoListBean cacheObj = CacheUtils.parseCachedBean(resultCache, QueryInfoListBean.class);
		// The cached page is applied only when its stored code is 200.
		if(cacheObj.code == 200){
			totalRows = cacheObj.totalRows;
			currentPage = cacheObj.currentPage;
			totalPages = cacheObj.totalPages;
			int pageSize = cacheObj.pageSize;
			Log.i(TAG, String.valueOf(queryInfos.size()));
			// A refresh replaces the list and stamps the last-update label; any other load appends
			// the page to what is shown.
			if(isRefresh){
				queryInfos.clear();
				queryInfos.addAll(cacheObj.data);
				setRefreshTime();
			}else{
				queryInfos.addAll(cacheObj.data);
			}
			// The adapter is created once, on the first successful load; later loads only notify
			// it that the list changed.
			if(adapter == null){
				adapter = new InfoListAdapter(context, queryInfos);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			
				// More pages remain when the total exceeds one page and the current page is not
				// the last. For example, 25 rows with page size 10 on page 1 of 3 gives true, page
				// 3 of 3 gives false, and 8 rows with size 10 gives false.
				boolean hasMore = totalRows > pageSize && currentPage != totalPages ? true
						: false;
				hideLoadingView();
				// Ends whichever pull or scroll animation started this load before the has-more
				// flag is set.
				finishRefresh();
				refreshListView.setHasMoreData(hasMore);
			
			// As with shop details, only the stored row is rewritten; entries already added to the
			// list are not changed.
			if(CommonUtils.getNetworkType(context) != 0) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						refreshQueryCache(shopId, isRefresh, page);
					}
				}).start();
			}
		}
    }else{
    	cursor.close();
    	readableDatabase.close();
    	cacheDbHelper.close();
    	// On a miss the page comes from the server, and the loading view and refresh state are
    	// handled in its callback.
    	requestQueryList(shopId, isRefresh, page);
    }
	}
	/**
	 * 刷新店铺的服务列表信息缓存
	 * @param shopId
	 * @param isRefresh
	 * @param page
	 */
	private void refreshQueryCache(String shopId, boolean isRefresh, int page){
		
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("shopId", shopId);
		params.addQueryStringParameter("page", String.valueOf(page));
		sendRequest(HttpRequest.HttpMethod.GET,
				AppConstants.QUERY_INFO_BY_SHOP_URL, params,
				new RequestCallBack<String>() {
					private int pageSize;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG, responseInfo.result);
						QueryInfoListBean bean = CacheUtils.parseCachedBean(responseInfo.result, QueryInfoListBean.class);
						// Only a 200 response with at least one entry overwrites the cached page,
						// so an empty page does not replace stored entries.
						if(bean.code == 200 && bean.data.size() >0){
							String url = AppConstants.QUERY_INFO_BY_SHOP_URL + "?" + params.getQueryStringParams().toString(); 
							CacheDbHelper cacheDbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(url), null, 1);
							SQLiteDatabase writableDatabase = cacheDbHelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("VALUE", responseInfo.result);
							// Uses update because this runs only after loadServiceList found a row
							// for this key.
							writableDatabase.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[] { url });
							writableDatabase.close();
							cacheDbHelper.close();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
		});
}
	private void requestQueryList(String shopId, final boolean isRefresh, final int page){
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("shopId", shopId);
		params.addQueryStringParameter("page", String.valueOf(page));
		sendRequest(refreshListView ,HttpRequest.HttpMethod.GET,
				AppConstants.QUERY_INFO_BY_SHOP_URL, params,
				new RequestCallBack<String>() {
					private int pageSize;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The list is shown as soon as any response arrives, before its code is
						// checked.
						refreshListView.setVisibility(View.VISIBLE);
						Log.i(TAG, responseInfo.result);
						QueryInfoListBean bean = CacheUtils.parseCachedBean(responseInfo.result, QueryInfoListBean.class);
						if(bean.code == 200){
							String url = AppConstants.QUERY_INFO_BY_SHOP_URL + "?" + params.getQueryStringParams().toString(); 
							CacheDbHelper cacheDbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(url), null, 1);
							SQLiteDatabase writableDatabase = cacheDbHelper.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("VALUE", responseInfo.result);
							values.put("KEY", url);
							// Same key format as loadServiceList, so this page is found in the
							// cache next time.
							writableDatabase.insert(CacheDbHelper.TABLE_NAME, null, values);
							writableDatabase.close();
							cacheDbHelper.close();
							// Paging fields are updated from this response before hasMore is
							// computed from them.
							totalRows = bean.totalRows;
							currentPage = bean.currentPage;
							totalPages = bean.totalPages;
							pageSize = bean.pageSize;
							Log.i(TAG, String.valueOf(queryInfos.size()));
							if(isRefresh){
								queryInfos.clear();
								queryInfos.addAll(bean.data);
								setRefreshTime();
							}else{
								queryInfos.addAll(bean.data);
							}
							if(adapter == null){
								adapter = new InfoListAdapter(context, queryInfos);
								listView.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
							
								boolean hasMore = totalRows > pageSize && currentPage != totalPages ? true
										: false;
								hideLoadingView();
								finishRefresh();
								refreshListView.setHasMoreData(hasMore);
						}else{
							// On an error code the refresh indicators stop, but the loading view
							// stays.
							CommonUtils.showToast(context, bean.msg);
							finishRefresh();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request only stops the refresh indicators; the list keeps what
						// it already had.
						finishRefresh();
						
					}
		});
}
	
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			//收藏
			if(CacheUtils.getCachedUser(context) == null){
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				intent = new Intent(ShopsListActivity.this,LoginActivity.class);
				ActivityLauncher.startActivityForResult(this, intent, REQUEST_CODE_LOGIN);
			}else{
				collectShop(CacheUtils.getCachedUser(context).userId, shopInfoId,categoryName);
			}
			break;
		case R.id.btn_again:
			// Retry needs a network; type 0 shows a no-network toast and returns.
			if (CommonUtils.getNetworkType(context) == 0) {
				CommonUtils.showToast(context, "当前没有网络");
				return;
			}
			showLoadingView();
			// Reloads the list with the current page and refresh mode, and shop details only if
			// they have not loaded yet.
			loadServiceList(shopId, isRefresh, requestPage);
			if(shopInfo == null){
				loadShopInfo(shopId);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求收藏店铺
	 */
	private void collectShop(String userId,String shopId,String shopTypeName) {
		// The shopId parameter here is the loaded shop's id. Null means details are missing, so
		// they are fetched with the field this.shopId and the user must tap again to favorite.
		if(shopId == null){
			loadShopInfo(this.shopId);
			return;
		}
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		// The parameters go in the query string even though the request is a POST.
		params.addQueryStringParameter("collectionType", "shop");
		params.addQueryStringParameter("userId",userId);
		params.addQueryStringParameter("shopId",shopId);
		params.addQueryStringParameter("shopTypeName",shopTypeName);
		showLoadingDialog("收藏中。。。");
		sendRequest(HttpRequest.HttpMethod.POST, AppConstants.COLLECTION_ADD_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseBean bean = CacheUtils.parseCachedBean(responseInfo.result, BaseBean.class);
				// Any code other than 200, 156 included, shows the server's message.
				if(bean.code == 200){
					Toast.makeText(context, "店铺收藏成功", Toast.LENGTH_SHORT).show();
					}else if(bean.code == 156){
					CommonUtils.showToast(context, bean.msg);
				}else{
					CommonUtils.showToast(context, bean.msg);
				}
				// The loading dialog is closed after the message whatever the code.
				dismissLoadingDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingDialog();
				CommonUtils.showToast(context, "店铺收藏失败");
			}
			
		});
		
	}
	
	private void finishRefresh() {
		// Both directions are completed, so one call works whichever gesture started the load.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
	}
	
	/**
	 * 设置刷新时间
	 */
private void setRefreshTime() {
	// Only the refresh paths call this, so the label shows when the list was last replaced.
	String time = CommonUtils.getCurrentTime();
	refreshListView.setLastUpdatedLabel(time);
}


}
