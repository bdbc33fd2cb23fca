/*
 * Shows a two-page message screen: page 0 lists shop messages and page 1 lists system and platform
 * messages, each in a pull-to-refresh list with its own loading and failed overlay. onResume
 * resets both lists to page 1 and calls loadMessages once per source. Pull-down, scroll-to-bottom
 * and the retry buttons call it again with the page number and refresh flag stored in fields. The
 * loadMessages callback replaces or appends to shopMsgs or systemMsgs, updates the page counters
 * and red dots, and sets the host HomeActivity's message dot, while markMessageRead marks one item
 * read on the server and then in the local list. Both requests go through sendRequest, which makes
 * no call and shows the failed overlay when the network type is 0.
 */
package com.ju51.fuwu.view.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.adapter.MsgShopAdapter;
import com.ju51.fuwu.adapter.MsgSystemAdapter;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.xiaoxi.MsgDetailActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.MsgListBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.PrefsUtils;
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

public class MessageFragment extends BaseFragment {

	/**
	 * Besides being sent as msgSource, the value picks the branch in the loadMessages callback. In
	 * showLoadFailed, any source other than SOURCE_SHOP shows the system failed view.
	 */
	private static final int SOURCE_SYSTEM = 0; // 系统消息和平台消息msgSource = 0
	private static final int SOURCE_SHOP = 1; // 商铺消息msgSource = 1

	/**
	 * Clicks on both tab layouts reach onViewClick through the listener registered in initData.
	 */
	@ViewInject(R.id.ll_shop_msg)
	private RelativeLayout shopTab;
	@ViewInject(R.id.ll_system_msg)
	private RelativeLayout systemTab;
	@ViewInject(R.id.tv_shop_msg)
	private TextView shopTabText;
	@ViewInject(R.id.tv_system_msg)
	private TextView systemTabText;

	@ViewInject(R.id.vp_msg)
	private ViewPager viewPager;

	/**
	 * Their visibility is read back after every list load and every mark-read to decide whether
	 * HomeActivity shows its message dot. They therefore hold shared unread state as well as being
	 * drawn.
	 */
	@ViewInject(R.id.iv_shop_msg)
	private ImageView shopDot;
	@ViewInject(R.id.iv_system_msg)
	private ImageView systemDot;
	/**
	 * Built in createView and stored in pageViews with the shop page at index 0 and the system
	 * page at index 1, matching the tab positions used by onViewClick and onPageSelected.
	 */
	private View shopView;
	private View systemView;

	/**
	 * Page to request next: set to 1 on pull-down and in onResume, and to currentPage + 1 on
	 * scroll-to-bottom. The retry buttons resend whatever value is stored here.
	 */
	private int shopPage;
	private int systemPage;
	private PullToRefreshListView shopList;
	private PullToRefreshListView systemList;
	private MsgShopAdapter shopAdapter;
	private MsgSystemAdapter systemAdapter;
	private List<MsgListBean.MsgBean> shopMsgs = new ArrayList<>();
	private List<MsgListBean.MsgBean> systemMsgs = new ArrayList<>();

	/**
	 * Copied from each successful response. currentPage is the base for the next page number, and
	 * is compared with totalPages to decide whether more can load.
	 */
	private int shopCurrentPage;
	private int shopTotalPages;
	private int systemCurrentPage;
	private int systemTotalPages;

	private String TAG = "MessageFragment";
	/**
	 * Overwritten by the server's pageSize on every successful load; used only in the all-loaded
	 * check.
	 */
	private int shopPageSize = 1;
	private int systemPageSize = 1;
	private int DEFAULT_PAGE_SIZE = 100; // 默认每页数据大小

	/**
	 * Set from the cached user in onResume. If no user is cached it keeps its previous value,
	 * which is null before the first cached user, and is sent as it stands.
	 */
	private String userId;
	/**
	 * Tells the next loadMessages callback whether to replace the list or append to it. It is true
	 * after pull-down and onResume, and false after scroll-to-bottom.
	 */
	private boolean shopRefresh;
	private boolean systemRefresh;
	/**
	 * Handed to MsgSystemAdapter when the adapter is built. loadMessages clears and refills this
	 * same map and never assigns a new one, so the instance the adapter received stays current.
	 */
	private Map<Integer, Boolean> readStatusMap = new HashMap<>();

	// 数据加载状态显示及隐藏的动画
	private ImageView systemLoadingIcon;
	private ImageView systemLoadFailIcon;
	private ImageView shopLoadingIcon;
	private ImageView shopLoadFailIcon;

	private View systemLoadingView;
	private View shopLoadingView;
	private LinearLayout systemLoadingLayout;
	private LinearLayout systemLoadFailLayout;
	private LinearLayout shopLoadingLayout;
	private LinearLayout shopLoadFailLayout;

	private Button systemRetryButton;
	private Button shopRetryButton;
	/**
	 * Frame animations started in createView and restarted by the show*LoadingView methods. They
	 * are stopped when an overlay is hidden and in onPause.
	 */
	private AnimationDrawable shopAnimation;
	private AnimationDrawable systemAnimation;

	@Override
	protected View createView(LayoutInflater inflater) {
		// The layout is inflated without a parent, then ViewUtils.inject fills every @ViewInject
		// field from it. This must run before any of those fields is used below.
		View root = inflater.inflate(R.layout.frag_message, null);
		ViewUtils.inject(this, root);

		// 如果有系统消息，就显示红点
		if (PrefsUtils.getBoolean(context, "isSystemMsg", false)) {
			showSystemDot();
		}
		// 如果有店铺消息，就显示红点
		if (PrefsUtils.getBoolean(context, "isShopMsg", false)) {
			showShopDot();
		}

		// 加载viewPage所需的view
		shopView = View.inflate(context, R.layout.layout_shop_msg, null);
		systemView = View.inflate(context, R.layout.layout_system_msg, null);
		shopList = (PullToRefreshListView) shopView
				.findViewById(R.id.pull_shop_list);
		systemList = (PullToRefreshListView) systemView
				.findViewById(R.id.pull_system_list);
		// pageViews must be filled before the adapter is set, because MessagePagerAdapter reads
		// its count and pages from this list.
		pageViews = new ArrayList<View>();
		pageViews.add(shopView);
		pageViews.add(systemView);
		viewPager.setAdapter(new MessagePagerAdapter());

		// 获取数据加载的各个控件
		systemLoadingView = systemView.findViewById(R.id.info_loading);
		shopLoadingView = shopView.findViewById(R.id.shop_loading);
		
		systemLoadingIcon = (ImageView) systemLoadingView
				.findViewById(R.id.iv_loading);
		systemLoadFailIcon = (ImageView) systemLoadingView
				.findViewById(R.id.iv_load_fail);

		shopLoadingIcon = (ImageView) shopLoadingView
				.findViewById(R.id.iv_loading);
		shopLoadFailIcon = (ImageView) shopLoadingView
				.findViewById(R.id.iv_load_fail);
		systemLoadingLayout = (LinearLayout) systemLoadingView
				.findViewById(R.id.ll_loading);
		systemLoadFailLayout = (LinearLayout) systemLoadingView
				.findViewById(R.id.ll_load_fail);
		shopLoadingLayout = (LinearLayout) shopLoadingView
				.findViewById(R.id.ll_loading);
		shopLoadFailLayout = (LinearLayout) shopLoadingView
				.findViewById(R.id.ll_load_fail);

		systemRetryButton = (Button) systemLoadingView
				.findViewById(R.id.btn_again);
		shopRetryButton = (Button) shopLoadingView.findViewById(R.id.btn_again);

		// 开启帧动画
		systemAnimation = (AnimationDrawable) systemLoadingIcon.getDrawable();
		systemAnimation.start();
		// 开启帧动画
		shopLoadingIcon.setImageResource(R.anim.anim_loading);
		shopAnimation = (AnimationDrawable) shopLoadingIcon.getDrawable();
		shopAnimation.start();

		return root;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// 设置相应的点击事件
		shopTab.setOnClickListener(this);
		systemTab.setOnClickListener(this);

		titleView.setText("信息");
		systemRetryButton.setOnClickListener(this);
		shopRetryButton.setOnClickListener(this);

		// 设置向上拉是否加载更多
		shopList.setPullLoadEnabled(false);
		// 设置是否支持滚动到底部自动加载数据
		shopList.setScrollLoadEnabled(true);
		// 设置向上拉是否加载更多
		systemList.setPullLoadEnabled(false);
		// 设置是否支持滚动到底部自动加载数据
		systemList.setScrollLoadEnabled(true);

		// 下拉刷新监听器
		shopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and sets the refresh flag, so the callback clears
				// shopMsgs before adding. The literal 1 equals SOURCE_SHOP.
				shopRefresh = true;
				shopPage = 1;
				loadMessages(userId, 1, shopRefresh, shopPage, shopList);
			}

			// 加载更多的监听器
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page is derived from the last page the server reported: currentPage 2
				// gives page 3. The cleared flag makes the callback append.
				shopPage = shopCurrentPage + 1;
				shopRefresh = false;
				loadMessages(userId, 1, shopRefresh, shopPage, shopList);
			}
		});

		// 下拉刷新监听器
		systemList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				systemRefresh = true;
				systemPage = 1;
				loadMessages(userId, SOURCE_SYSTEM, systemRefresh, systemPage,
						systemList);
			}

			// 加载更多的监听器
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				systemRefresh = false;
				systemPage = systemCurrentPage + 1;
				loadMessages(userId, SOURCE_SYSTEM, systemRefresh, systemPage,
						systemList);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab styling in step with swipes. Position 0 is the shop tab and
				// position 1 the system tab, matching the pageViews order.
				switch (position) {
				case 0:
					resetTabStyles();
					shopTab.setBackgroundResource(R.drawable.fenleixuanzhong1);
					shopTabText
							.setTextColor(getResources().getColor(
									R.color.title_background_end));
					break;
				case 1:
					resetTabStyles();
					systemTab
							.setBackgroundResource(R.drawable.fenleixuanzhong2);
					systemTabText.setTextColor(getResources().getColor(
							R.color.title_background_end));
					break;
				default:
					break;

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// 设置点击事件
		shopList.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes shopMsgs directly, because the shop adapter is built
						// over this same list.
						MsgListBean.MsgBean bean = shopMsgs.get(position);
						if ("0".equals(bean.readed)) {
							// 如果没有阅读过，就将其变为已读
							Map<String, String> map = new HashMap<>();
							map.put(bean.producer, bean.customer);
							map.put(bean.customer, bean.producer);
							String producer = map.get(userId);
							// The detail screen opens straight away without waiting for this
							// request; its callback updates the item and the dots later.
							markMessageRead(bean.infoId, userId, producer, "1", position);
						}
						// The detail screen receives the message fields plus the list position;
						// createAt is passed under the key endtime.
						Intent intent = new Intent(context,
								MsgDetailActivity.class);
						intent.putExtra("customerShopName", shopMsgs.get(position).title);
						intent.putExtra("content", shopMsgs.get(position).content);
						intent.putExtra("endtime", shopMsgs.get(position).createAt);
						intent.putExtra("customer", shopMsgs.get(position).customer);
						intent.putExtra("producer", shopMsgs.get(position).producer);
						intent.putExtra("infoId", shopMsgs.get(position).infoId);
						intent.putExtra("picPath", shopMsgs.get(position).picPath);
						intent.putExtra("producerLogo", shopMsgs.get(position).producerLogo);
						intent.putExtra("position", position);
						ActivityLauncher.startIntent(context, intent);
					}
				});

		// 设置点击事件
		systemList.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Changes the adapter's per-row state and redraws the list. Unlike shop
						// items, system items open no detail screen.
						systemAdapter.toggleChecked(position);
						systemAdapter.notifyDataSetChanged();
						MsgListBean.MsgBean bean = systemMsgs.get(position);
						if ("0".equals(bean.readed)) {
							// 如果没有阅读过，就将其变为已读
							markMessageRead(bean.id, userId, bean.id, "0", position);
						}

					}
				});

		/**
		 * 再次加载系统信息的监听
		 */
		systemRetryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A network type of 0 is treated as no connection, both here and in sendRequest.
				if (CommonUtils.getNetworkType(context) == 0) {
					// 没有网络，显示没有网络的提示语
					CommonUtils.showToast(context, "当前没有网络");
				} else {
					// 有网络，重新加载数据
					showSystemLoadingLayout();
					showSystemLoadingView();
					loadMessages(userId, SOURCE_SYSTEM, systemRefresh, systemPage,
							systemList);
				}
			}
		});
		/**
		 * 再次加载商铺信息的监听
		 */
		shopRetryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.getNetworkType(context) == 0) {
					// 没有网络，显示没有网络的提示语
					CommonUtils.showToast(context, "当前没有网络");
				} else {
					// 有网络，重新加载数据
					showShopLoadingLayout();
					showShopLoadingView();
					loadMessages(userId, SOURCE_SHOP, shopRefresh, shopPage,
							shopList);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 of both lists and replaces their contents. The system
		// overlay is switched from its failed layout back to the loading layout, while the shop
		// overlay is only made visible.
		showSystemLoadingLayout();
		showSystemLoadingView();
		showShopLoadingView();
		shopRefresh = true;
		systemRefresh = true;
		systemPage = 1;
		shopPage = 1;
		// Only overwrites userId when a user is cached.
		if (CacheUtils.getCachedUser(context) != null) {
			userId = CacheUtils.getCachedUser(context).userId;
		}
		loadMessages(userId, SOURCE_SYSTEM, systemRefresh, systemPage,
				systemList);
		loadMessages(userId, SOURCE_SHOP, shopRefresh, shopPage, shopList);
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onViewClick(View v) {
		// The case ids match the two tab layouts; other clicks routed to this fragment are
		// ignored.
		switch (v.getId()) {
		case R.id.ll_shop_msg:
			// 其他的设置成未选中状态
			resetTabStyles();
			// 当前设置成选中状态
			shopTab.setBackgroundResource(R.drawable.fenleixuanzhong1);
			shopTabText
					.setTextColor(getResources().getColor(
							R.color.popup_text_title_color));
			// 设置显示界面
			viewPager.setCurrentItem(0);
			break;
		case R.id.ll_system_msg:
			// 其他的设置成未选中状态
			resetTabStyles();
			// 当前设置成选中状态
			systemTab.setBackgroundResource(R.drawable.fenleixuanzhong2);
			systemTabText
					.setTextColor(getResources().getColor(
							R.color.popup_text_title_color));
			// 设置显示界面
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 重置选项组件的样式
	 */
	private void resetTabStyles() {
		// Colour 0 is fully transparent, which removes the selected background drawable from both
		// tabs before one of them is highlighted again.
		shopTab.setBackgroundColor(0);
		systemTab.setBackgroundColor(0);
		shopTabText.setTextColor(getResources().getColor(
				R.color.shops_text_color));
		systemTabText.setTextColor(getResources().getColor(
				R.color.shops_text_color));
	}

	/**
	 * 加载消息列表
	 * 
	 * @param userId
	 *            用户id
	 * @param source
	 *            消息类型: 0：系统消息和平台消息；1：商铺消息
	 * @param isRefresh
	 *            是否是刷新
	 * @param page
	 *            加载的数据页
	 * @param view
	 *            刷新的view
	 */
	private void loadMessages(String userId, final int source, final boolean isRefresh,
			int page, final View view) {
		// The query carries userId, msgSource and page, and the Authorization header comes from
		// AppConstants.currentEnvironment. The list view is passed on so that sendRequest can hide
		// it and pick the right failed overlay when offline.
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("msgSource", String.valueOf(source));
		params.addQueryStringParameter("page", String.valueOf(page));
		
		sendRequest(view, HttpMethod.GET, AppConstants.GET_MSG_LIST_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Shows the list again, since sendRequest hides it when offline.
						view.setVisibility(View.VISIBLE);
						// The parsed bean's code is read without a null check; 200 is the only
						// code treated as success.
						MsgListBean listData = CacheUtils.parseCachedBean(
								responseInfo.result, MsgListBean.class);
						Log.i(TAG, responseInfo.result);

						/**
						 *  200：请求成功
						 */
						if (listData.code == 200) {
							// hasData and msgCount are shared by both branches, but each call
							// passes one source, so only one branch runs per response.
							boolean hasData = true; // 是否还有更多数据加载（底部加载更多）
							int msgCount = 0;
							if (source == SOURCE_SYSTEM) {
								systemCurrentPage = listData.currentPage; // 当前页
								systemPageSize = listData.pageSize; // 每页数据大小
								systemTotalPages = listData.totalPages; // 共有多少页
								int totalRows = listData.totalRows; // 共有多数行数据
								// 设置刷新时间
								if (isRefresh) {
									// The list is refreshed in place rather than replaced with a
									// new list, so the adapter built over systemMsgs keeps showing
									// current data.
									systemMsgs.clear();
									systemMsgs.addAll(listData.data);
									updateSystemLastUpdated();
								} else {
									systemMsgs.addAll(listData.data);
								}
								// 将readStatusMap清空，重新设置
								readStatusMap.clear();
								Map<Integer, Boolean> map = new HashMap<>();
								for (int i = 0; i < systemMsgs.size(); i++) {
									map.put(i, false);
								}
								readStatusMap.putAll(map);
								
								// 设置数据
								if (systemAdapter == null) {
									systemAdapter = new MsgSystemAdapter(context,
											systemMsgs, readStatusMap);
									systemList.getRefreshableView()
											.setAdapter(systemAdapter);
								} else {
									systemAdapter.notifyDataSetChanged();
								}

								// 数据全部加载完毕
								if (systemCurrentPage == systemTotalPages
										|| totalRows <= systemPageSize) {
									hasData = false;
								}
								//看是否有未读消息
								for (MsgListBean.MsgBean msg : systemMsgs) {
									if ("0".equals(msg.readed)) {
										msgCount++;
									}
								}
								if (msgCount == 0) {
									systemDot.setVisibility(View.GONE);
								}else {
									showSystemDot();
								}
								hideSystemLoadingView();
								stopSystemRefresh(); // 停止下拉刷新/上拉加载动作
								systemList.setHasMoreData(hasData); // 设置是否加载更多数据
							}

							// The shop branch mirrors the system branch, but it has no read-status
							// map and hides its overlay after the list state is set.
							if (SOURCE_SHOP == source) {
								shopCurrentPage = listData.currentPage; // 当前页
								shopPageSize = listData.pageSize; // 每页数据大小
								shopTotalPages = listData.totalPages; // 共有多少页
								int totalRows = listData.totalRows; // 共有多数行数据
								// 设置刷新时间
								if (isRefresh) {
									shopMsgs.clear();
									shopMsgs.addAll(listData.data);
									updateShopLastUpdated();
								} else {
									shopMsgs.addAll(listData.data);
								}
								// 设置数据
								if (shopAdapter == null) {
									shopAdapter = new MsgShopAdapter(context,
											shopMsgs);
									shopList.getRefreshableView()
											.setAdapter(shopAdapter);
								} else {
									shopAdapter.notifyDataSetChanged();
								}

								// 数据全部加载完毕
								if (shopCurrentPage == shopTotalPages
										|| totalRows <= shopPageSize) {
									hasData = false;
								}
								//看是否有未读消息
								for (MsgListBean.MsgBean msg : shopMsgs) {
									if ("0".equals(msg.readed)) {
										msgCount++;
									}
								}
								if (msgCount == 0) {
									shopDot.setVisibility(View.GONE);
								}else {
									showShopDot();
								}
								stopShopRefresh(); // 停止下拉刷新/上拉加载动作
								shopList.setHasMoreData(hasData); // 设置是否加载更多数据
								hideShopLoadingView();
							}

						} else {
							CommonUtils.showToast(context,
									listData.msg);
							stopShopRefresh();
							stopSystemRefresh();
							showLoadFailed(source);
						}
						// Runs for every response, whether it succeeded or not. HomeActivity's dot
						// and the stored isMsg flag follow whether either tab dot is visible. The
						// host activity must be a HomeActivity for the cast to hold.
						if (shopDot.getVisibility() == View.VISIBLE || systemDot.getVisibility() == View.VISIBLE) {
							//显示未读消息
							((HomeActivity)getActivity()).showMsgDot();
							PrefsUtils.putBoolean2(context, "isMsg", true);
						}else {
							((HomeActivity)getActivity()).hideMsgDot();
							PrefsUtils.putBoolean2(context, "isMsg", false);
						}
						
					}

					@Override
					public void onFailure(HttpException error, String arg1) {
						// 提交请求失败时的处理
						showLoadFailed(source);
						
						stopShopRefresh();
						stopSystemRefresh();
					}
				});
	}

	/**
	 * 停止下拉刷新/上啦加载 动作
	 */
	private void stopShopRefresh() {
		// Ends both gesture states, so the list leaves its refreshing state whichever gesture
		// started the load.
		shopList.onPullDownRefreshComplete();
		shopList.onPullUpRefreshComplete();
	}

	/**
	 * 更新最后刷新时间
	 */
	private void updateShopLastUpdated() {
		// The label shows the time of the last successful refresh, not of load-more requests.
		String label = CommonUtils.getCurrentTime();
		// 更新显示的label
		shopList.setLastUpdatedLabel(label);
	}
	
	/**
	 * 停止下拉刷新/上啦加载 动作
	 */
	private void stopSystemRefresh() {
		systemList.onPullDownRefreshComplete();
		systemList.onPullUpRefreshComplete();
	}

	/**
	 * 更新最后刷新时间
	 */
	private void updateSystemLastUpdated() {
		String label = CommonUtils.getCurrentTime();
		// 更新显示的label
		systemList.setLastUpdatedLabel(label);
	}

	/**
	 * 显示红点
	 */
	public void showShopDot() {
		shopDot.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示红点
	 */
	public void showSystemDot() {
		systemDot.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Tells the server an item was read. On code 200 it updates the item at position in the list
	 * chosen by msgSource ("1" for shop, "0" for system) and recounts that list's unread items.
	 * position must still point to the same message when the response arrives.
	 */
	private void markMessageRead(String id, String userId,
			String opponnent, final String msgSource, final int position) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("id", id);
		// 用户id
		params.addQueryStringParameter("userId", userId);
		// 商铺或用户id
		params.addQueryStringParameter("producer", opponnent);
		// 消息来源:0：系统消息和平台消息；1：商铺消息
		params.addQueryStringParameter("msgSource", msgSource);
		sendRequest(HttpMethod.GET, AppConstants.REMARK_READ_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseBean baseBean = CacheUtils.parseCachedBean(
								responseInfo.result, BaseBean.class);

						if (baseBean.code == 200) {
							if ("1".equals(msgSource)) {
								// The bean is changed in place and written back at the same index,
								// then the adapter redraws it.
								MsgListBean.MsgBean bean = shopMsgs.get(position);
								bean.readed = "1";
								shopMsgs.set(position, bean);
								shopAdapter.notifyDataSetChanged();
								int unreadCount = 0;
								for (MsgListBean.MsgBean msgBean : shopMsgs) {
									if ("0".equals(msgBean.readed)) {
										unreadCount++;
									}
								}
								// Only when the whole shop list is read are the stored flag
								// cleared and the dot hidden; a single remaining unread item keeps
								// both.
								if (unreadCount == 0) {
									PrefsUtils.putBoolean2(context, "isShopMsg", false);
									shopDot.setVisibility(View.GONE);
								}
							}
							if ("0".equals(msgSource)) {
								MsgListBean.MsgBean bean = systemMsgs.get(position);
								bean.readed = "1";
								systemMsgs.set(position, bean);
								systemAdapter.notifyDataSetChanged();
								int unreadCount = 0;
								for (MsgListBean.MsgBean msgBean : systemMsgs) {
									if ("0".equals(msgBean.readed)) {
										unreadCount++;
									}
								}
								if (unreadCount == 0) {
									PrefsUtils.putBoolean2(context, "isSystemMsg", false);
									systemDot.setVisibility(View.GONE);
								}
							}
							// The home dot is hidden only when neither the shop dot nor the
							// system dot is still shown.
							if (shopDot.getVisibility() != View.VISIBLE && systemDot.getVisibility() != View.VISIBLE) {
								//隐藏未读消息提示
								((HomeActivity)getActivity()).hideMsgDot();
								PrefsUtils.putBoolean2(context, "isMsg", false);
							}
						} else {
							// 请求错误
							CommonUtils.showToast(context, baseBean.msg);
						}
					}

					// On a network failure the item stays unread locally and nothing is shown.
					@Override
					public void onFailure(HttpException error, String arg1) {
						// 请求失败时不做处理
					}
				});
	}

	public interface OnStatusChangeListener {
		void onStatusChange(boolean isChange);
	}

	public interface OnDataLoadedListener {
		void onDataLoaded(boolean hasData);
	}

	/**
	 * Filled in createView; its order decides which page is the shop page and which is the system
	 * page.
	 */
	private List<View> pageViews; // viewPage的页面列表

	/**
	 * 消息页viewPage的Adapter
	 */
	private class MessagePagerAdapter extends PagerAdapter {

		/**
		 * The pages are pre-built views. instantiateItem attaches the view and returns the view
		 * itself as its key, which isViewFromObject checks by identity.
		 */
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
	
	
	/**
	 * 显示系统详情数据正常加载的界面
	 */
	public void showSystemLoadingView() {
		// Restarts the frame animation and shows the overlay. It leaves the loading and failed
		// layouts as they are; showSystemLoadingLayout switches between them.
		if (systemLoadingView != null) {
			systemAnimation.start();
			systemLoadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏加载界面
	 * 
	 */
	public void hideSystemLoadingView() {
		if (systemLoadingView != null) {
			systemAnimation.stop();

			systemLoadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示系统详情数据加载失败的界面
	 */
	public void showSystemLoadFailed() {
		// Shows the overlay with its failed layout and retry button, and hides the spinner layout;
		// the animation is left running or stopped as it was.
		if (systemLoadingView != null) {
			systemLoadingView.setVisibility(View.VISIBLE);
			systemLoadFailLayout.setVisibility(View.VISIBLE);
			systemLoadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示系统详情数据加载的界面
	 */
	public void showSystemLoadingLayout() {
		if (systemLoadingView != null) {
			systemLoadingView.setVisibility(View.VISIBLE);
			systemLoadingLayout.setVisibility(View.VISIBLE);
			systemLoadFailLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示商铺详情数据正常加载的界面
	 */
	public void showShopLoadingView() {
		// The shop counterpart of showSystemLoadingView: restarts the shop animation and shows the
		// overlay without changing its inner layouts.
		if (shopLoadingView != null) {
			shopAnimation.start();
			shopLoadingView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏加载界面
	 * 
	 */
	public void hideShopLoadingView() {
		if (shopLoadingView != null) {
			shopAnimation.stop();
			
			shopLoadingView.setVisibility(View.GONE);
		}
	}
	
	/** Shows the load-failed view of the list that `source` names. */
	private void showLoadFailed(int source) {
		if (source == SOURCE_SHOP) {
			showShopLoadFailed();
		} else {
			showSystemLoadFailed();
		}
	}

	/**
	 * 显示商铺详情数据加载失败的界面
	 */
	public void showShopLoadFailed() {
		// Shows the shop overlay with its failed layout and retry button, and hides its spinner
		// layout.
		if (shopLoadingView != null) {
			shopLoadingView.setVisibility(View.VISIBLE);
			shopLoadFailLayout.setVisibility(View.VISIBLE);
			shopLoadingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示商铺详情数据加载的界面
	 */
	public void showShopLoadingLayout() {
		if (shopLoadingView != null) {
			shopLoadingView.setVisibility(View.VISIBLE);
			shopLoadingLayout.setVisibility(View.VISIBLE);
			shopLoadFailLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops both animations while the fragment is paused. The null checks cover a pause that
		// comes before createView has set them.
		if (systemAnimation != null) {
			systemAnimation.stop();
		}
		if (shopAnimation != null) {
			shopAnimation.stop();
		}
		//友盟统计
		MobclickAgent.onPause(context);
	}
	
	protected void sendRequest(final View view, HttpMethod method,
			String url, RequestParams params, RequestCallBack<String> callBack) {

		// A new HttpUtils is created for each call. It is routed through the Proxy SDK's address
		// when one is set, and response caching is disabled so that every list load reaches the
		// server.
		final HttpUtils httpUtils = new HttpUtils();
		// 如果有代理地址，就设置代理
		if (Proxy.getAddress() != null) {
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(),
					Proxy.getAddress().getPort());
			httpUtils.getHttpClient().getParams()
					.setParameter("http.route.default-proxy", proxy);
		}
		// 当前请求的缓存过期时间设为0，即不使用缓存
		httpUtils.configCurrentHttpCacheExpiry(0L);
		// Turns on debug logging globally, which makes the full query URL below appear in the log.
		LogUtils.allowD = true;
		// 判断params是否为null
		if (params != null) {
			// 打印带参数的请求地址
			if (params.getQueryStringParams() != null) {
				LogUtils.d(url+"?"+params.getQueryStringParams().toString());
			}
		} else {
			// A null params is replaced, so the send call below always gets an object.
			params = new RequestParams();
		}

		// 判断是否可以获取到网络连接信息
		if (CommonUtils.getNetworkType(context) == 0) {
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			if (view == shopList) {
				showShopLoadFailed();
			}
			if (view == systemList) {
				showSystemLoadFailed();
			}
		} else {
			LogUtils.d(url);
			httpUtils.send(method, url, params, callBack);
		}
	}
}
