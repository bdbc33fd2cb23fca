/*
 * Shows the user's posts in two pull-to-refresh lists held in a ViewPager. Page 0 lists
 * unpublished posts (status locked or expired) and page 1 lists published ones (status enabled).
 * loadMySend pages through each list. The callback tells the lists apart by the status string. It
 * then replaces or appends rows, rebuilds that list's checked map, and sets whether more pages
 * exist. Each list has its own loading and failure overlay. The overridden sendRequest shows the
 * failure overlay instead of sending when there is no network. onResume reloads both lists from
 * page 1.
 */
package com.ju51.fuwu.activity.wode;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.adapter.MySendAdapter;
import com.ju51.fuwu.adapter.UnpublishedAdapter;
import com.ju51.fuwu.bean.MySendListBean;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshBase;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshListView;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 *我的发布
 */
public class MySendActivity extends BaseActivity {

	protected static final String TAG5="MySendActivity";

	@ViewInject(R.id.title_mysend)
	public RelativeLayout titleLayout;
	
	@ViewInject(R.id.ll_wode_mysend_published)
	private LinearLayout publishedTab;
	
	@ViewInject(R.id.ll_wode_mysend_unpublished)
	private LinearLayout unpublishedTab;
	
	@ViewInject(R.id.tv_publish)
	private TextView publishedText;
	
	@ViewInject(R.id.tv_unpublish)
	private TextView unpublishedText;
	
	@ViewInject(R.id.vp_mysend)
	private ViewPager pager;
	
	/**
	 * Pull-to-refresh lists that live inside the inflated page views; they are looked up in
	 * initViews, after initData has inflated those pages.
	 */
	private PullToRefreshListView publishedListView;
	private PullToRefreshListView unpublishedListView;

	private UnpublishedAdapter unpublishedAdapter;
	private MySendAdapter publishedAdapter;

	private View publishedView;
	private View unpublishedView;
	
	/**
	 * Order matters: index 0 is the unpublished page and index 1 the published page, matching
	 * onPageSelected and the tab clicks.
	 */
	private List<View> pageViews;
	
	/**已发布的 列表*/
	private List<MySendListBean.MySendBean> publishedList = new ArrayList<MySendListBean.MySendBean>();
	/**未发布的 列表*/
	private List<MySendListBean.MySendBean> unpublishedList = new ArrayList<MySendListBean.MySendBean>();

	/**已发布状态*/
	private String status = "[\"enabled\"]";
	/**未发布状态*/
	private String status2 = "[\"locked\",\"expired\"]";
	
	
	/**未发布 请求页数，刷新、加载更多*/
	private int requestpage2;
	/**当前页*/
	private int currentPage2;
	/**刷新*/
	private boolean refresh2;
	
	/**已发布 请求页数，刷新、加载更多*/
	private int requestpage;
	/**当前页*/
	private int currentPage;
	/**刷新*/
	private boolean refresh;
	
	/**
	 * Read from the cache in initViews; every load call site dereferences user.userId, so it must
	 * be set before any load.
	 */
	private UserLogin.User user;
	
	/**未发布*/
	/**加载动画*/
	private ImageView loadingIcon;
	private AnimationDrawable loadingAnim;
	/**重新加载*/
	private ImageView failIcon;
	/**重试*/
	private Button retry;
	/**加载框*/
	private View unpublishedLoadingView;
	private LinearLayout loadingLayout;
	private LinearLayout failLayout;
	
	/**已发布*/
	/**加载动画*/
	private ImageView loadingIcon2;
	private AnimationDrawable loadingAnim2;
	/**重新加载*/
	private ImageView failIcon2;
	/**重试*/
	private Button retry2;
	/**加载框*/
	private View publishedLoadingView;
	private LinearLayout loadingLayout2;
	private LinearLayout failLayout2;
	
	/**
	 * One entry per row index, each reset to false after every successful load of that list
	 * (checked2 for unpublished, checked for published).
	 */
	private Map<Integer, Boolean> checked2 = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();

	@Override
	protected void initData() {
		setContentView(R.layout.activity_wode_mysend);
		ViewUtils.inject(this);
		
		initTitleBar(titleLayout);

		setTitleBar("我的发布", 0, View.VISIBLE, View.GONE);
		rightButton.setImageResource(R.drawable.wodefabu_new);
		
		// Both pages are inflated once and reused; the pager adapter adds and removes these same
		// instances.
		publishedView = View.inflate(context, R.layout.layout_mysend_published, null);
		unpublishedView = View.inflate(context, R.layout.layout_mysend_unpublished, null);

		pageViews = new ArrayList<View>();
		pageViews.add(unpublishedView);
		pageViews.add(publishedView);
		
		// The two overlays have different ids, but their children share ids, so each lookup below
		// is scoped to its overlay to reach the right widgets.
		unpublishedLoadingView = unpublishedView.findViewById(R.id.info_loading);
		publishedLoadingView = publishedView.findViewById(R.id.shop_loading);
		
		loadingIcon = (ImageView) unpublishedLoadingView.findViewById(R.id.iv_loading);
		failIcon = (ImageView) unpublishedLoadingView.findViewById(R.id.iv_load_fail);
		loadingIcon2 = (ImageView) publishedLoadingView.findViewById(R.id.iv_loading);
		failIcon2 = (ImageView) publishedLoadingView.findViewById(R.id.iv_load_fail);
		
		loadingLayout = (LinearLayout) unpublishedLoadingView.findViewById(R.id.ll_loading);
		failLayout = (LinearLayout) unpublishedLoadingView.findViewById(R.id.ll_load_fail);
		loadingLayout2 = (LinearLayout) publishedLoadingView.findViewById(R.id.ll_loading);
		failLayout2 = (LinearLayout) publishedLoadingView.findViewById(R.id.ll_load_fail);
		
		retry = (Button) unpublishedLoadingView.findViewById(R.id.btn_again);
		retry2 = (Button) publishedLoadingView.findViewById(R.id.btn_again);
		
	}

	@Override
	protected void initViews() {
		user = CacheUtils.getCachedUser(context);
		
		publishedListView = (PullToRefreshListView) publishedView.findViewById(R.id.pull_published_list);
		unpublishedListView = (PullToRefreshListView) unpublishedView.findViewById(R.id.pull_unpublished_list);
		

		rightButton.setOnClickListener(this);
		publishedTab.setOnClickListener(this);
		unpublishedTab.setOnClickListener(this);
		// The retry listeners set here are replaced later in this method by dedicated listeners,
		// so retry taps do not reach onViewClick.
		retry.setOnClickListener(this);
		retry2.setOnClickListener(this);

		// Pulling up is turned off and loading on scroll is turned on, so further pages come from
		// scrolling the list rather than from a pull gesture.
		publishedListView.setPullLoadEnabled(false);
		publishedListView.setScrollLoadEnabled(true);
		unpublishedListView.setPullLoadEnabled(false);
		unpublishedListView.setScrollLoadEnabled(true);
		
		pager.setAdapter(new MySendPagerAdapter());
		
		unpublishedListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// A tap flips that row's menu in the adapter and redraws the list.
				unpublishedAdapter.toggleMenu(position);
				unpublishedAdapter.notifyDataSetChanged();
			}
		});
		
		publishedListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap on a published row flips its checked state in the adapter, and the list is
				// then redrawn.
				publishedAdapter.toggleChecked(position);
				publishedAdapter.notifyDataSetChanged();
			}
		});
		
		publishedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down always asks for page 1 with refresh set, so the reply replaces the
				// whole published list.
				requestpage = 1;
				refresh = true;
				loadMySend(user.userId, status, requestpage, refresh,publishedListView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page is one past the page the server last reported; after page 2 this
				// asks for page 3, and refresh=false makes the reply append.
				requestpage = currentPage+1;
				refresh = false;
				loadMySend(user.userId, status, requestpage, refresh, publishedListView);
			}
		});
		
		unpublishedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestpage2 = 1;
				refresh2 = true;
				loadMySend(user.userId, status2, requestpage2, refresh2, unpublishedListView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestpage2 = currentPage2+1;
				refresh2 = false;
				loadMySend(user.userId, status2, requestpage2, refresh2, unpublishedListView);
			}
		});
		
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The selected page's tab text takes the title colour and the other tab's text the
				// normal shop colour; the selected tab's background becomes transparent and the
				// other tab gets the drawable.
				switch (position) {
				case 0:
					resetTab(unpublishedTab, publishedText);
					publishedTab.setBackgroundResource(R.drawable.fenleixuanzhong1);
					unpublishedText.setTextColor(getResources().getColor(R.color.popup_text_title_color));
					break;
				case 1:
					resetTab(publishedTab, unpublishedText);
					unpublishedTab.setBackgroundResource(R.drawable.fenleixuanzhong2);
					publishedText.setTextColor(getResources().getColor(R.color.popup_text_title_color));
					break;
				default:
					break;
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A network state of 0 counts as offline. Otherwise the last requestpage2/refresh2
				// pair is resent, repeating the request that failed.
				if (CommonUtils.getNetworkState(context) == 0) {
					CommonUtils.showToast(context, "当前没有网络");
				} else {
					showUnpublishedLoading();
					showUnpublishedView();
					loadMySend(user.userId, status2, requestpage2, refresh2, unpublishedListView);
				}
			}
		});
		
		retry2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.getNetworkState(context) == 0) {
					// 网络不可用
					CommonUtils.showToast(context, "当前没有网络");
				} else {
					showPublishedLoading();
					showPublishedView();
					loadMySend(user.userId, status, requestpage, refresh, publishedListView);
				}
			}
		});
		
	}
	
	 /**
	  * Serves the two fixed page views; instantiateItem returns the view itself, so
	  * isViewFromObject can compare by identity.
	  */
	 class MySendPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			// The right title button opens SendMsgSortActivity and closes this screen.
			ActivityLauncher.startActivity(context, SendMsgSortActivity.class);
			finish();
			break;
		case R.id.ll_wode_mysend_published:

			// The published tab maps to page 1 and the unpublished tab to page 0, the reverse of
			// the order in the layout names.
			pager.setCurrentItem(1);
			break;
		case R.id.ll_wode_mysend_unpublished:
			
			pager.setCurrentItem(0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// The drawable has to be read after setImageResource to get the AnimationDrawable; both
		// spinners restart on every resume.
		loadingIcon.setImageResource(R.anim.anim_loading);
		loadingAnim = (AnimationDrawable) loadingIcon.getDrawable();
		loadingAnim.start();
		
		loadingIcon2.setImageResource(R.anim.anim_loading);
		loadingAnim2 = (AnimationDrawable) loadingIcon2.getDrawable();
		loadingAnim2.start();

		// Each resume resets both lists to page 1 in refresh mode and reloads them, replacing
		// whatever rows were shown.
		requestpage = 1;
		requestpage2 = 1;
		refresh = true;
		refresh2 = true;
		
		loadMySend(user.userId, status, requestpage, refresh, publishedListView);
		loadMySend(user.userId, status2, requestpage2, refresh2, unpublishedListView);
	}
	

	private void resetTab(View tab, TextView text) {
		tab.setBackgroundColor(Color.TRANSPARENT);
		text.setTextColor(getResources().getColor(R.color.shops_text_color));
	}

	/**获取 我的发布列表*/
	public void loadMySend(String userId,final String status,int page,final boolean refresh,final View view) {
		// Fetches one page of posts for the given status. The status parameter hides the field of
		// the same name, so the callback compares it with the two status fields to choose which
		// list, adapter and overlay to update.
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		
		// The userId query value is read from the cached user, not from the userId argument.
		params.addQueryStringParameter("userId", CacheUtils.getCachedUser(context).userId);
		params.addQueryStringParameter("status", status);
		params.addQueryStringParameter("page", String.valueOf(page));
		
		// view is the requesting list; the overridden sendRequest uses it to choose which failure
		// overlay to show when offline.
		sendRequest(view,HttpMethod.GET, AppConstants.MY_SEND_LIST_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG5, "Mysend" + responseInfo.result);
				// Any reply, whatever its code, makes the requesting list visible again after an
				// earlier failure hid it.
				view.setVisibility(View.VISIBLE);
				MySendListBean bean = CacheUtils.parseCachedBean(responseInfo.result, MySendListBean.class);
				Log.i(TAG5, responseInfo.result);
				boolean more = true;

				if (bean.code == 200) {
					
					if (MySendActivity.this.status.equals(status)) {// 已发布
						currentPage = bean.currentPage;
						int pageSize = bean.pageSize;
						int totalPages = bean.totalPages;
						int totalRows = bean.totalRows;

						// Refresh clears the list and updates the "last updated" label first;
						// load-more only appends the new page.
						if (refresh) {
							resetPublishedTime();
							publishedList.clear();
							publishedList.addAll(bean.data);
						} else {
							publishedList.addAll(bean.data);
						}
					
						// The same map object given to the adapter is cleared and refilled rather
						// than replaced; with 15 rows loaded it ends up holding keys 0 to 14, all
						// false.
						checked.clear();
						Map<Integer, Boolean> checkedTemp = new HashMap<Integer, Boolean>();
						for (int i = 0; i < publishedList.size(); i++) {
							checkedTemp.put(i, false);
						}
						checked.putAll(checkedTemp);
						
						// The adapter is created on the first successful reply and only notified
						// after that.
						if (publishedAdapter == null) {
							publishedAdapter = new MySendAdapter(context,
									publishedList,MySendActivity.this,titleLayout,checked);
							publishedListView.getRefreshableView().setAdapter(publishedAdapter);
						} else {
							publishedAdapter.notifyDataSetChanged();
						}

						// 判断是否有更多的数据
						if (pageSize >= totalRows || currentPage == totalPages) { // 没有更多的数据了
							more = false;
						} else { // 有更多的数据
							more = true;
						}

						// finishRefreshing stops the refresh indicators on both lists, not only on
						// the one that asked.
						finishRefreshing();// 完成刷新
						// For example, with pageSize 10 and totalRows 25 (3 pages), page 1 sets
						// more to true and page 3 sets it to false; with totalRows 8 more is false
						// at once.
						publishedListView.setHasMoreData(more);// 设置是否还有更多数据
						hidePublishedView();// 隐藏加载框
					}

					// Mirrors the published branch for the unpublished list, with its own page
					// counter, checked map and overlay.
					if (MySendActivity.this.status2.equals(status)) {// 未发布

						currentPage2 = bean.currentPage;
						int pageSize2 = bean.pageSize;
						int totalPages2 = bean.totalPages;
						int totalRows2 = bean.totalRows;
						if (refresh) {
							setUnpublishedUpdateTime();
							unpublishedList.clear();
							unpublishedList.addAll(bean.data);
						} else {
							unpublishedList.addAll(bean.data);
						}
						checked2.clear();
						Map<Integer, Boolean> checkedTemp = new HashMap<Integer, Boolean>();
						for (int i = 0; i < unpublishedList.size(); i++) {
							checkedTemp.put(i, false);
						}
						
						checked2.putAll(checkedTemp);
						
						if (unpublishedAdapter == null) {
							unpublishedAdapter = new UnpublishedAdapter(context,
									unpublishedList,checked2);
							
							unpublishedListView.getRefreshableView().setAdapter(unpublishedAdapter);
						} else {
							unpublishedAdapter.notifyDataSetChanged();
						}

						// 判断是否有更多的数据
						if (pageSize2 >= totalRows2 || currentPage2 == totalPages2) { // 没有更多的数据了
							more = false;
						} else { // 有更多的数据
							more = true;
						}

						finishRefreshing();// 完成刷新
						unpublishedListView.setHasMoreData(more);// 设置是否还有更多数据
						hideUnpublishedView();// 隐藏加载框
					}
				} else {
					// On a non-200 code the server message is shown and both overlays are hidden,
					// whichever list made the request.
					finishRefreshing();
					CommonUtils.showToast(context, bean.msg);
					hideUnpublishedView();// 隐藏加载框
					hidePublishedView();// 隐藏加载框
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the requesting list is hidden and its overlay switches to the failure
				// panel; the other list's overlay is just hidden.
				finishRefreshing();
				view.setVisibility(View.GONE);
				if (view == unpublishedListView) {
					showUnpublishedFailed();
				} else {
					hideUnpublishedView();// 隐藏加载框
				}
				if (view == publishedListView) {
					showPublishedFailed();
				} else {
					hidePublishedView();// 隐藏加载框
				}
			}
		});

	}

	/**
	 * 完成刷新
	 */
	private void finishRefreshing() {
		// Completes both gesture states on both lists, so any outstanding refresh indicator is
		// cleared.
		publishedListView.onPullDownRefreshComplete();
		publishedListView.onPullUpRefreshComplete();
		
		unpublishedListView.onPullDownRefreshComplete();
		unpublishedListView.onPullUpRefreshComplete();
	}

	private void resetPublishedTime() {
		// 设置下拉刷新文本
		String update = CommonUtils.getCurrentTime();
		// Only refresh replies reach here, so the label shows when the list was last reloaded from
		// page 1.
		publishedListView.setLastUpdatedLabel(update);
	}

	private void setUnpublishedUpdateTime() {
		// 设置下拉刷新文本
		String update = CommonUtils.getCurrentTime();
		unpublishedListView.setLastUpdatedLabel(update);
	}

	/**
	 * 显示未发布 加载视图
	 */
	public void showUnpublishedView() {
		// Null checks let these helpers run safely even before initData has looked up the
		// overlays.
		if (unpublishedLoadingView != null) {
			unpublishedLoadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏未发布 加载视图
	 */
	public void hideUnpublishedView() {
		if (unpublishedLoadingView != null) {
			unpublishedLoadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示未发布 加载失败
	 */
	public void showUnpublishedFailed(){
		// The failure state shows the overlay with the retry panel and hides the spinner panel;
		// showUnpublishedLoading below does the reverse.
		if (unpublishedLoadingView != null) {
			unpublishedLoadingView.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 显示未发布 加载数据
	 */
	public void showUnpublishedLoading(){
		if (unpublishedLoadingView != null) {
			unpublishedLoadingView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示已发布 加载视图
	 */
	public void showPublishedView() {
		if (publishedLoadingView != null) {
			publishedLoadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏已发布  加载视图
	 */
	public void hidePublishedView() {
		if (publishedLoadingView != null) {
			publishedLoadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示已发布 加载失败
	 */
	public void showPublishedFailed(){
		if (publishedLoadingView != null) {
			publishedLoadingView.setVisibility(View.VISIBLE);
			failLayout2.setVisibility(View.VISIBLE);
			loadingLayout2.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示已发布 加载数据
	 */
	public void showPublishedLoading(){
		if (publishedLoadingView != null) {
			publishedLoadingView.setVisibility(View.VISIBLE);
			loadingLayout2.setVisibility(View.VISIBLE);
			failLayout2.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the animation drawables started in onResume.
		loadingAnim = null;
		loadingAnim2 = null;
	}
	
	@Override
	protected void sendRequest(View view, HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		// A new client is built for each request; when the Proxy class reports an address, traffic
		// is routed through it as the default proxy.
		HttpUtils client = new HttpUtils();
		if(Proxy.getAddress() != null){
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(),
											Proxy.getAddress().getPort());
			client.getHttpClient().getParams()
			.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
				// A cache expiry of 0 stops the client from answering a GET from its cache, so
				// each page request reaches the server.
				client.configCurrentHttpCacheExpiry(0L);
				// Debug logging is switched on globally so the full URL with its query string is
				// logged.
				LogUtils.allowD=true;
				if (params != null) {
					if (params.getQueryStringParams() != null) {
						LogUtils.d(url + "?" + params.getQueryStringParams().toString());
					}
				} else {
					// A null params is replaced with an empty one before it is passed to send.
					params = new RequestParams();
				}
				
				// When offline the request is never sent and the callback is not called; the list
				// is hidden, and if it is one of the two lists its failure overlay is shown.
				if (CommonUtils.getNetworkState(context) == 0) {
					if(view != null){
						view.setVisibility(View.GONE);
					}
					if (view == publishedListView) {
						showPublishedFailed();
					}
					if (view == unpublishedListView) {
						showUnpublishedFailed();
					}
				} else {
					LogUtils.d(url);
					client.send(method, url, params, callBack);
				}
	}
}
