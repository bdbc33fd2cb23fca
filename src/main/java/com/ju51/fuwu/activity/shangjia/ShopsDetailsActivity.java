/*
 * Shows one listing out of the list passed in the launching intent; pulling the view moves to the
 * next or previous entry with a 1000 ms slide before reloading. For each entry three loaders run
 * on their own: the summary (pictures, title, map, phone, labelled rows), the detail content
 * (images and paragraphs in a collapsible section) and up to three recommended items. Each loader
 * first reads a SQLite cache row keyed by request URL plus query string. On a hit it renders from
 * the row and, when a network is present, sends a background request that only rewrites the row;
 * on a miss it asks the server, inserts the row and renders. The fields infoId, currentIndex,
 * shopSummary and recommendBeans are shared by the loaders, click handlers and pull callbacks, and
 * the shop, chat and collect buttons do nothing until a summary with code 200 has set shopSummary.
 */
package com.ju51.fuwu.activity.shangjia;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jwy.ju51.R;
import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.InfoDetailContent;
import com.ju51.fuwu.bean.PublicContentBean;
import com.ju51.fuwu.bean.QueryInfoListBean.QueryInfoBean;
import com.ju51.fuwu.bean.SettingInfoBean;
import com.ju51.fuwu.bean.ShopMoreBean;
import com.ju51.fuwu.bean.ShopRecommendBean;
import com.ju51.fuwu.bean.ShopsDetailSummaryBean;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.InfoDetailParser;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.view.RollViewPager;
import com.ju51.fuwu.view.pullrefreshview.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商家詳情
 * 
 */
public class ShopsDetailsActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Title bar passed to initTitleBar in initData.
	 */
	@ViewInject(R.id.title_shops_detail)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.shops_detail_view)
	private RelativeLayout contentView;
	@ViewInject(R.id.iv_address)
	private ImageView addressButton;
	/**
	 * Pull container whose header and footer drive entry changes; it is made visible whenever a
	 * summary is rendered, from cache or server.
	 */
	@ViewInject(R.id.pull_refresh_scrollview)
	private PullToRefreshView refreshView;

	// 商家\电话\对话\收藏
	@ViewInject(R.id.shops_detail_shangjia)
	private LinearLayout shopButton;
	@ViewInject(R.id.shops_detail_phone)
	private LinearLayout phoneButton;
	@ViewInject(R.id.shops_detail_duihua)
	private LinearLayout chatButton;
	@ViewInject(R.id.shops_detail_shoucang)
	private LinearLayout collectButton;

	/**
	 * Scrolled back to the top each time another entry is loaded.
	 */
	@ViewInject(R.id.shops_detail_scrollview)
	private ScrollView scrollView;

	// 展开按钮
	@ViewInject(R.id.ll_shops_detail_more)
	private LinearLayout moreShopsLayout;
	@ViewInject(R.id.ll_shops_detail_more_iv)
	private ImageView expandIcon;
	@ViewInject(R.id.ll_shops_detail_more_tv)
	private TextView expandText;
	/**
	 * Holds the detail images and paragraphs built by showDetailContent; GONE means collapsed,
	 * toggled by moreShopsLayout and collapsed again on each entry change.
	 */
	@ViewInject(R.id.ll_shops_detail_content)
	private LinearLayout contentLayout;

	// 相关商家
	@ViewInject(R.id.tv_shops_more)
	private TextView moreShopsText;
	/**
	 * The three kind slots show recommendations 0, 1 and 2; a slot is hidden when the list is
	 * shorter than its position.
	 */
	@ViewInject(R.id.ll_shops_kind1)
	private LinearLayout kindLayout1;
	@ViewInject(R.id.ll_shops_kind2)
	private LinearLayout kindLayout2;
	@ViewInject(R.id.ll_shops_kind3)
	private LinearLayout kindLayout3;
	@ViewInject(R.id.iv_shops_kind1)
	private ImageView kindImage1;
	@ViewInject(R.id.iv_shops_kind2)
	private ImageView kindImage2;
	@ViewInject(R.id.iv_shops_kind3)
	private ImageView kindImage3;
	@ViewInject(R.id.tv_shops_kind1)
	private TextView kindText1;
	@ViewInject(R.id.tv_shops_kind2)
	private TextView kindText2;
	@ViewInject(R.id.tv_shops_kind3)
	private TextView kindText3;

	private static final String LOG_TAG = "ShopsDetailsActivity";
	/**
	 * Request codes tell onActivityResult which action to resume after the login screen returns.
	 */
	private static final int REQUEST_LOGIN_COLLECT = 1;
	private static final int REQUEST_LOGIN_CHAT = 2;

	/**
	 * Map data handed to ShopsMapActivity; set from the summary only when it carries baidu_map_s.
	 */
	private String mapLocation;
	private String markAddress;
	/**
	 * Shown in the call dialog and dialed from it; taken from tel_s of the rendered summary.
	 */
	private String phoneNumber;

	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it; showCallDialog builds a
	 * new one on each call.
	 */
	private AlertDialog phoneDialog;

	private int spareIndex;
	/**
	 * Created with the activity on the main thread, so posted runnables touch views on that
	 * thread; used to delay the reload until the slide animation ends.
	 */
	private Handler handler = new Handler();

	/**
	 * Position in queryInfoList of the entry on screen; starts at the intent's position extra
	 * (default 0) and moves by one per pull.
	 */
	private int currentIndex;
	/**
	 * Display width in pixels, used by showDetailContent and ImageFadeListener to size detail
	 * images.
	 */
	private int screenWidth;
	/**
	 * Id of the entry on screen; replaced from queryInfoList on each pull so the retry button
	 * reloads the current entry.
	 */
	private String infoId;
	/**
	 * 底部点点
	 */
	private ArrayList<View> dotViews;
	/**
	 * 轮播图片
	 */
	private List<String> picUrls;

	/**
	 * Items of the last rendered recommendation response; the kind slots index 0 to 2 into it and
	 * the more link passes the whole list on.
	 */
	private ArrayList<ShopRecommendBean.RecommendBean> recommendBeans;
	/**
	 * Last parsed summary response; the background cache refresh overwrites it too without
	 * re-rendering.
	 */
	private ShopsDetailSummaryBean summaryResponse;
	/**
	 * Data of the last summary with code 200; null until one has been rendered.
	 */
	private ShopsDetailSummaryBean.ShopsSummaryBean shopSummary;
	/**
	 * Rebuilt on each summary render that has at least one picture.
	 */
	private RollViewPager imagePager;

	/**
	 * Pinyin of the selected province, or null when none is selected; part of the recommendation
	 * request and its cache key.
	 */
	private String areaPinYin;
	private int scrollIndex = 0;
	/**
	 * Placeholder and cache settings for recommendation and detail images, built in initData.
	 */
	DisplayImageOptions imageOptions;

	/**
	 * Holds the picture indicator dots built by addDots.
	 */
	@ViewInject(R.id.ll_dots)
	private LinearLayout dotContainer;
	@ViewInject(R.id.top_shops_title)
	private TextView titleText;
	/**
	 * Emptied on every summary render and given a new RollViewPager only when there are pictures.
	 */
	@ViewInject(R.id.top_shops_viewpager)
	private LinearLayout imagePagerContainer;

	@ViewInject(R.id.tv_shops_detail_time)
	private TextView updateTimeText;

	//详情图片地址列表
	private ArrayList<String> imageUrls = new ArrayList<String>();
	//商家列表信息
	private ArrayList<QueryInfoBean> queryInfoList = new ArrayList<QueryInfoBean>();
	/**
	 * Filled with one label and value row per entry of the summary's summary JSON.
	 */
	@ViewInject(R.id.ll_shop)
	private LinearLayout shopInfoContainer;
	/**
	 * Animated upward or downward when a pull changes the entry.
	 */
	@ViewInject(R.id.rl_shops_detail)
	private RelativeLayout detailLayout;

	@Override
	protected void initData() {
		// The layout must be set before injection so ViewUtils can find the annotated view ids.
		setContentView(R.layout.acticity_shops_detail);
		ViewUtils.inject(this);
		ViewUtils.inject(contentView);
		// titleView and backButton used next come from the base class and are not declared here.
		initTitleBar(titleLayout);
		//显示返回按钮
		titleView.setText("详情");
		backButton.setVisibility(View.VISIBLE);
		//初始化下拉刷新
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		// 加载图片的默认配置
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shangjialogo)
				.showImageForEmptyUri(R.drawable.shangjialogo).showImageOnFail(R.drawable.shangjialogo)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Width in pixels of the default display at the time this runs.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * Rebuilds the indicator dots for a picture count, first dot focused, and stores them in
	 * dotViews, which the RollViewPager then switches between the focus and normal drawables; 3
	 * pictures give 3 dots, 0 gives an empty container and an empty list.
	 */
	private void addDots(int imageCount) {

		dotViews = new ArrayList<View>();
		dotContainer.removeAllViews();
		for (int i = 0; i < imageCount; ++i) {
			// Each dot is 6 dp square, converted to pixels for the current density.
			LayoutParams params = new LayoutParams(CommonUtils.dip2px(context, 6.0f),
					CommonUtils.dip2px(context, 6.0f));
			// Margins are plain pixels, 5 px on each side, not dp.
			params.setMargins(5, 0, 5, 0);
			View dot = new View(context);
			if (i == 0)
				dot.setBackgroundResource(R.drawable.dot_focus);
			else
				dot.setBackgroundResource(R.drawable.dot_normal);
			dot.setLayoutParams(params);
			dotContainer.addView(dot);
			dotViews.add(dot);
		}
	}

	@Override
	protected void initViews() {
		SettingInfoBean.SettingInfo settingInfo = CacheUtils.getCachedSettings(context);
		// Pull navigation is turned off only when settings are cached and say sliding is disabled;
		// with no cached settings it stays on.
		if (settingInfo != null && !settingInfo.detailPageSlidingScreen) {
			refreshView.disableRefresh();
		}

		// retryButton belongs to the base class; its clicks reach the btn_again case of
		// onViewClick.
		retryButton.setOnClickListener(this);
		startLoadingAnimation();
		if (((MyApplacation) getApplicationContext()).getSelectedProvince() != null) {
			areaPinYin = ((MyApplacation) getApplicationContext()).getSelectedProvince().pinyin;
		}

		Intent i = getIntent();
		infoId = i.getStringExtra("infoId");
		currentIndex = i.getIntExtra("position", 0);
		// Precondition: the intent must carry a queryList extra holding an entry at the position
		// extra, since the recommendation load below reads queryInfoList.get(currentIndex).
		queryInfoList.addAll((ArrayList<QueryInfoBean>) i.getSerializableExtra("queryList"));

		//加载商家简介
		loadShopSummary(infoId);
		//加载商家详情
		loadShopDetail(infoId);
		//加载推荐服务信息
		loadRecommendShops(infoId, queryInfoList.get(currentIndex).subCategoryId_s, areaPinYin);

		addressButton.setOnClickListener(this);
		shopButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);

		moreShopsLayout.setOnClickListener(this);
		moreShopsText.setOnClickListener(this);

		// Sets the pull hint texts: the header shows the title at currentIndex - 1, or a top
		// message at index 0, and the footer shows the title at currentIndex + 1, or a bottom
		// message on the last entry.
		refreshView.setOnTextListener(new PullToRefreshView.OnPullTextListener() {

			@Override
			public void updateHeaderText(TextView textView) {
				if (currentIndex == 0) {
					textView.setText("已经到顶了");
				} else {
					textView.setText(queryInfoList.get(currentIndex - 1).title_s);
				}
			}
			@Override
			public void updateFooterText(TextView textView) {
				if (currentIndex + 1 == queryInfoList.size()) {
					textView.setText("已经到底了");
				} else {
					textView.setText(queryInfoList.get(currentIndex + 1).title_s);
				}
			}
		});
	}

	@Override
	protected void onViewClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			// shopSummary stays null until a summary with code 200 has been parsed. The branches
			// that read it check it first.
			case R.id.shops_detail_shangjia: {
				Log.i(LOG_TAG, "商家");
				if (shopSummary != null) {
					intent = new Intent(context, ShopsListActivity.class);
					intent.putExtra("shopId_s", shopSummary.shopId_s);
					ActivityLauncher.startIntent(context, intent);
				}
			}
			break;
			case R.id.shops_detail_phone: {
				Log.i(LOG_TAG, "电话");
				showCallDialog();
			}
			break;
			// Chat needs a loaded summary and then a cached user; without a user the login screen
			// opens with REQUEST_LOGIN_CHAT so onActivityResult can continue the chat.
			case R.id.shops_detail_duihua: {
				Log.i(LOG_TAG, "对话");
				if (shopSummary == null) {
					break;
				}
				if (CacheUtils.getCachedUser(context) != null) {
					chatWithMerchant();
				} else {
					CommonUtils.showToast(context, "请先登录");
					intent = new Intent(this, LoginActivity.class);
					ActivityLauncher.startActivityForResult(this, intent, REQUEST_LOGIN_CHAT);
				}
			}
			break;
			// Collect follows the same order as chat, passing the summary's ids, title, category
			// and update time with "phone" as the connect address.
			case R.id.shops_detail_shoucang: {
				Log.i(LOG_TAG, "收藏");
				if (shopSummary != null) {
					if (CacheUtils.getCachedUser(context) != null) {
						collectShop(CacheUtils.getCachedUser(context).userId, shopSummary.shopId_s,
								shopSummary.infoId, shopSummary.userId_s, shopSummary.title_s,
								shopSummary.categoryTitle_s, shopSummary.updateAt_l, "phone");
					} else {
						CommonUtils.showToast(context, "请先登录");
						intent = new Intent(this, LoginActivity.class);
						ActivityLauncher.startActivityForResult(this, intent, REQUEST_LOGIN_COLLECT);
					}
				}
			}
			break;
			// The address button is only visible when the summary had map data, so the extras come
			// from a summary with baidu_map_s set.
			case R.id.iv_address: {
				intent = new Intent(this, ShopsMapActivity.class);
				intent.putExtra("location", mapLocation);
				intent.putExtra("markAddress", markAddress);
				ActivityLauncher.startIntent(context, intent);
			}
			break;

			// 展开详情
			case R.id.ll_shops_detail_more: {

				if (contentLayout.getVisibility() == View.GONE) {
					expandText.setText("收起");
					expandIcon
							.setBackgroundResource(R.drawable.xiangshangjiantou2);
					contentLayout.setVisibility(View.VISIBLE);
				} else {
					expandText.setText("展开");
					expandIcon
							.setBackgroundResource(R.drawable.xiangxiajiantou1);
					contentLayout.setVisibility(View.GONE);
				}

			}
			break;
			case R.id.tv_shops_more: {
				Intent intentTemp = new Intent(context, ShopsKindsListActivity.class);
				intentTemp.putExtra("recommendBeans", recommendBeans);
				ActivityLauncher.startIntent(context, intentTemp);
			}
			break;
			// A slot's listener is attached only when the list has at least that many entries, and
			// the slot is hidden otherwise, so the index read here is in range when the slot can
			// be clicked.
			case R.id.ll_shops_kind1: {
				intent = new Intent(context, ShopsKindsActivity.class);
				intent.putExtra("infoId", recommendBeans.get(0).infoId);
				Log.i(LOG_TAG, "infoId" + recommendBeans.get(0).infoId);
				ActivityLauncher.startIntent(context, intent);
			}
			break;
			case R.id.ll_shops_kind2: {
				intent = new Intent(context, ShopsKindsActivity.class);
				intent.putExtra("infoId", recommendBeans.get(1).infoId);
				Log.i(LOG_TAG, "infoId" + recommendBeans.get(1).infoId);
				ActivityLauncher.startIntent(context, intent);
			}
			break;
			case R.id.ll_shops_kind3: {
				intent = new Intent(context, ShopsKindsActivity.class);
				intent.putExtra("infoId", recommendBeans.get(2).infoId);
				Log.i(LOG_TAG, "infoId" + recommendBeans.get(2).infoId);
				ActivityLauncher.startIntent(context, intent);
			}
			break;
			case R.id.btn_again: {
				// A network type of 0 is treated as no network: only a toast is shown and nothing
				// reloads.
				if (CommonUtils.getNetworkType(context)==0){
					CommonUtils.showToast(context,"当前没有网络");
					return;
				}
				// Reloads all three parts of the current entry; each again tries its cache row
				// before the server.
				showLoadingState();
				loadShopSummary(infoId);
				loadShopDetail(infoId);
				loadRecommendShops(infoId, queryInfoList.get(currentIndex).subCategoryId_s, areaPinYin);
				break;
			}
		}

	}


	/**
	 * Opens the chat with the service's merchant for the logged-in user. A logged-in user whose id
	 * equals the shop's userId_s is not allowed to message it.
	 */
	private void chatWithMerchant() {
		// Callers check the cached user before calling; the comparison reads the cached user's id
		// against the summary's userId_s.
		if (!CacheUtils.getCachedUser(context).userId.equals(shopSummary.userId_s)) {
			Intent intent = new Intent(context, ShopsSendMsgActivity.class);
			intent.putExtra("infoId", shopSummary.infoId);
			intent.putExtra("customer", shopSummary.userId_s);
			ActivityLauncher.startIntent(context, intent);
		} else {
			CommonUtils.showToast(this, "商家不能给自己发送消息");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_LOGIN_COLLECT: {
					if (CacheUtils.getCachedUser(context) != null) {
						collectShop(CacheUtils.getCachedUser(context).userId, shopSummary.shopId_s,
								shopSummary.infoId, shopSummary.userId_s, shopSummary.title_s,
								shopSummary.categoryTitle_s, shopSummary.updateAt_l, "phone");
					}
				}
				break;
				case REQUEST_LOGIN_CHAT: {
					if (CacheUtils.getCachedUser(context) != null) {
						chatWithMerchant();
					}
				}
				break;
			}
		}
	}

	/**
	 * 收藏店铺
	 */
	private void collectShop(String userId, String shopId, String infoId, String author,
							 String title, String typeName, Long updateTime, String connectAddr) {
		// Posts the collection with the Authorization header set to
		// AppConstants.currentEnvironment, as every request in this class does.
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);

		params.addBodyParameter("collectionType", "info");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("shopId", shopId);
		params.addBodyParameter("infoId", infoId);
		params.addBodyParameter("author", author);
		params.addBodyParameter("title", title);
		params.addBodyParameter("typeName", typeName);
		// String.valueOf on a null Long yields the text "null".
		params.addBodyParameter("updateTime", String.valueOf(updateTime));
		params.addBodyParameter("connectAddr", connectAddr);

		sendRequest(HttpMethod.POST, AppConstants.COLLECTION_ADD_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only the response code is read from the body; a network failure shows
						// the failure toast instead.
						BaseBean collectResult = CacheUtils.parseCachedBean(responseInfo.result,
								BaseBean.class);
						// 200 means collected and 156 means already collected. Any other code
						// shows nothing.
						if (collectResult.code == 200) {
							CommonUtils.showToast(ShopsDetailsActivity.this, "信息收藏成功");
						} else if (collectResult.code == 156) {
							CommonUtils.showToast(ShopsDetailsActivity.this, "信息已经收藏");
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						CommonUtils.showToast(ShopsDetailsActivity.this, "信息收藏失败");
					}
				});
	}

	/**
	 * 拨打电话
	 */

	private void showCallDialog() {
		// The dialog view is inflated fresh each time, so the phone text reflects phoneNumber at
		// the moment of the click.
		View view = View.inflate(context, R.layout.alertdialog_phone, null);

		Button btnOk = (Button) view.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancle);

		TextView phoneView = (TextView) view.findViewById(R.id.tv_phone);
		phoneView.setText(phoneNumber);
		// 点击事件设置
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once rather than opening the dialer, which needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
				phoneDialog.dismiss();

			}
		});

		// The dialog is created before show, so phoneDialog is set by the time either button
		// listener runs.
		phoneDialog = new AlertDialog.Builder(context).create();

		// Zero spacing lets the custom view fill the dialog without padding.
		phoneDialog.setView(view, 0, 0, 0, 0);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
			}
		});
		// 显示弹窗
		phoneDialog.show();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh indicator is closed at once; the move is carried by the animation and the
		// delayed reload, not by the pull state.
		refreshView.onHeaderRefreshComplete();
		if (queryInfoList.size() == currentIndex + 1) {
			CommonUtils.showToast(context, "已经是最后一条了");
		} else {
			// Slides the detail layout up by its own height over 1000 ms, the same delay used
			// before reloading.
			TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f); // 由下至上
			slideUp.setDuration(1000); // 动画播放 时间
			detailLayout.startAnimation(slideUp);
			// The index moves before the delay, so the runnable reads the new entry.
			currentIndex = currentIndex + 1;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// After the slide the view is reset to the top with the detail section
					// collapsed, then all three loaders run for the new infoId.
					showLoadingView();
					scrollView.scrollTo(0, 0);
					expandText.setText("展开");
					expandIcon.setBackgroundResource(R.drawable.xiangxiajiantou1);
					contentLayout.setVisibility(View.GONE);
					// Updating the infoId field keeps retry and later loads on the entry now
					// shown.
					infoId = queryInfoList.get(currentIndex).infoId;
					//加载商家简介
					loadShopSummary(infoId);
					loadShopDetail(infoId);
					loadRecommendShops(infoId, queryInfoList.get(currentIndex).subCategoryId_s, areaPinYin);
				}
			}, 1000);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.onFooterRefreshComplete();
		if (currentIndex == 0) {
			CommonUtils.showToast(context, "已经是第一条信息了");

		} else {
			currentIndex = currentIndex - 1;
			// Slides the detail layout down by its own height over 1000 ms before the delayed
			// reload.
			TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF,1.0f); // 由上至下
			slideUp.setDuration(1000); // 动画播放 时间
			detailLayout.startAnimation(slideUp);
			TranslateAnimation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f); // 由上至下

			// Same reset and reload as onHeaderRefresh, using the already decremented index.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showLoadingView();
					scrollView.scrollTo(0, 0);
					expandText.setText("展开");
					expandIcon.setBackgroundResource(R.drawable.xiangxiajiantou1);
					contentLayout.setVisibility(View.GONE);
					infoId = queryInfoList.get(currentIndex).infoId;
					//加载商家简介
					loadShopSummary(infoId);
					loadShopDetail(infoId);
					loadRecommendShops(infoId, queryInfoList.get(currentIndex).subCategoryId_s, areaPinYin);
				}
			}, 1000);

		}

	}

	/**
	 * Renders the summary from the cache row when there is one, otherwise from the server through
	 * requestShopSummary.
	 */
	public void loadShopSummary(String infoId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("infoId", infoId);
		// The cache key is the summary URL, a question mark and the query parameters, so infoId
		// 123 and infoId 124 give different keys and different database files.
		String key = AppConstants.SEARCH_DETAIL_SUMMARY_URL + "?" + params.getQueryStringParams().toString();
		// CacheDbHelper.getFileName turns each key into its own database name, so one file holds
		// the row for one request.
		final CacheDbHelper helper = new CacheDbHelper(this, CacheDbHelper.getFileName(key),
				null, 1);
		final SQLiteDatabase db = helper.getReadableDatabase();

		Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[] { "VALUE" }, "KEY = ?", new String[] { key }, null, null, null);

		if (cursor.moveToNext()) {

			refreshView.setVisibility(View.VISIBLE);

			Log.i(LOG_TAG, "enter shopSummary cache model");

			String cacheString = cursor.getString(0);
			// The cursor and database are closed before parsing, since the row's text is all that
			// is needed.
			cursor.close();
			db.close();
			helper.close();

			summaryResponse = CacheUtils.parseCachedBean(cacheString, ShopsDetailSummaryBean.class);
			// Only code 200 renders; any other code leaves the loading view, though the background
			// refresh below still runs.
			if (summaryResponse.code == 200) {
				shopSummary = summaryResponse.data;
				// 百度地图
				if (shopSummary.baidu_map_s == null) {
					addressButton.setVisibility(View.GONE);
				} else {
					addressButton.setVisibility(View.VISIBLE);
					mapLocation = shopSummary.baidu_map_s;
					markAddress = shopSummary.markAddress_baidu_map_s;
				}
				// Picture URLs come from up to four picPath fields, skipping nulls; with only
				// picPath01_s and picPath03_s set there are two URLs and two dots.
				picUrls = new ArrayList<String>();
				updateTimeText.setText(CommonUtils.formatTime(shopSummary.updateAt_l) + " 发布");
				if (shopSummary.picPath01_s != null) {
					picUrls.add(AppConstants.IMAGE_BASE_URL
							+ shopSummary.picPath01_s);
				}
				if (shopSummary.picPath02_s != null) {
					picUrls.add(AppConstants.IMAGE_BASE_URL
							+ shopSummary.picPath02_s);
				}
				if (shopSummary.picPath03_s != null) {
					picUrls.add(AppConstants.IMAGE_BASE_URL
							+ shopSummary.picPath03_s);

				}
				if (shopSummary.picPath04_s != null) {
					picUrls.add(AppConstants.IMAGE_BASE_URL
							+ shopSummary.picPath04_s);
				}

				// The previous service's pager and dots go; with no pictures none are shown.
				addDots(picUrls.size());
				imagePagerContainer.removeAllViews();
				titleText.setText(shopSummary.title_s);
				// The pager is built only when there is a picture; otherwise the cleared container
				// stays empty.
				if (picUrls.size() != 0) {
					imagePager = new RollViewPager(context,
							dotViews, R.drawable.dot_focus,
							R.drawable.dot_normal, new RollViewPager.OnPageClickListener() {
						@Override
						public void onPageClick(int position) {
							Intent i = new Intent(context, ShopsPicDetailsActivity.class);
							// picUrls is always created as an ArrayList above, so the cast for the
							// extra holds.
							i.putStringArrayListExtra("urlList", (ArrayList<String>) picUrls);
							i.putExtra("position", position);
							ActivityLauncher.startIntent(context, i);
						}
					});
					// The pager is a third of the screen height, for example 640 px on a 1920 px
					// tall display.
					int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
					imagePager
							.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT, screenHeight / 3));
					imagePager.setUriList((ArrayList<String>) picUrls);
					imagePager.startRoll();
					imagePagerContainer.addView(imagePager);
				}
				phoneNumber = shopSummary.tel_s;
				//商家简介
				List<PublicContentBean> shopInfoList = JsonUtils.fromJsonPublicContentList(shopSummary.summary, PublicContentBean.class);
				shopInfoContainer.removeAllViews();
				for (PublicContentBean shopInfo : shopInfoList) {
					View view = View.inflate(context, R.layout.item_shop_layout, null);
					TextView titleTemp = (TextView) view.findViewById(R.id.tv_shops);
					titleTemp.setText(shopInfo.lable);
					TextView labelTemp = (TextView) view.findViewById(R.id.tv_shops_details);
					labelTemp.setText(shopInfo.value);
					shopInfoContainer.addView(view);
				}
				hideLoadingView();
			}
			//刷新缓存
			if (CommonUtils.getNetworkType(context) != 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						refreshSummaryCache(infoId);
					}
				}).start();
			}

		} else {

			cursor.close();
			db.close();
			helper.close();

			//请求数据
			requestShopSummary(infoId);
		}
	}

	/**
	 * 刷新缓存
	 */
	private void refreshSummaryCache(String infoId) {
		// Background refresh for a cached summary; it updates the existing row and never inserts
		// one.
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);
		sendRequest(HttpMethod.GET, AppConstants.SEARCH_DETAIL_SUMMARY_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(LOG_TAG, "getShopsDetailSummary" + responseInfo.result);
				summaryResponse = CacheUtils.parseCachedBean(responseInfo.result, ShopsDetailSummaryBean.class);
				// The row is only replaced by a code 200 answer with a shop id, so a reply without
				// shop data does not overwrite a good cached row.
				if (summaryResponse.code == 200 && summaryResponse.data.shopId_s != null) {

					String key = AppConstants.SEARCH_DETAIL_SUMMARY_URL + "?" + params.getQueryStringParams().toString();
					final CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(key), null, 1);
					final SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues values = new ContentValues();
					// &nbsp; becomes a space, the same replacement requestShopSummary applies, so
					// rows from either path hold the same text.
					values.put("VALUE", responseInfo.result.replace("&nbsp;", " "));

					db.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[] { key });
					db.close();
					helper.close();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {}
		});
	}

	/**
	 * First load of a summary with no cache row; a failure is ignored and leaves the loading view
	 * in place.
	 */
	private void requestShopSummary(String infoId) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);
		sendRequest(refreshView, HttpMethod.GET, AppConstants.SEARCH_DETAIL_SUMMARY_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				refreshView.setVisibility(View.VISIBLE);

				Log.i(LOG_TAG, "getShopsDetailSummary" + responseInfo.result);
				// The replacement runs before parsing and caching, so the rendered text and the
				// stored row both hold spaces instead of &nbsp;.
				responseInfo.result = responseInfo.result.replace("&nbsp;", " ");
				summaryResponse = CacheUtils.parseCachedBean(responseInfo.result, ShopsDetailSummaryBean.class);

				if (summaryResponse.code == 200) {
					String key = AppConstants.SEARCH_DETAIL_SUMMARY_URL + "?" + params.getQueryStringParams().toString();
					final CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(key), null, 1);
					final SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("VALUE", responseInfo.result);
					values.put("KEY", key);
					// Insert adds the row with its KEY, which later lookups and refreshes match
					// on.
					db.insert(CacheDbHelper.TABLE_NAME, null, values);
					db.close();
					helper.close();

					shopSummary = summaryResponse.data;

					//百度地图
					if (shopSummary.baidu_map_s == null) {
						addressButton.setVisibility(View.GONE);
					} else {
						addressButton.setVisibility(View.VISIBLE);
						mapLocation = shopSummary.baidu_map_s;
						markAddress = shopSummary.markAddress_baidu_map_s;
					}

					picUrls = new ArrayList<String>();
					updateTimeText.setText(CommonUtils.formatTime(shopSummary.updateAt_l) + " 发布");
					if (shopSummary.picPath01_s != null) {
						picUrls.add(AppConstants.IMAGE_BASE_URL
								+ shopSummary.picPath01_s);
					}
					if (shopSummary.picPath02_s != null) {
						picUrls.add(AppConstants.IMAGE_BASE_URL
								+ shopSummary.picPath02_s);
					}
					if (shopSummary.picPath03_s != null) {
						picUrls.add(AppConstants.IMAGE_BASE_URL
								+ shopSummary.picPath03_s);

					}
					if (shopSummary.picPath04_s != null) {
						picUrls.add(AppConstants.IMAGE_BASE_URL
								+ shopSummary.picPath04_s);
					}

					// From here the rendering matches the cache branch of loadShopSummary step for
					// step.
					addDots(picUrls.size());
					imagePagerContainer.removeAllViews();
					titleText.setText(shopSummary.title_s);
					if (picUrls.size() != 0) {
						imagePager = new RollViewPager(context,
								dotViews, R.drawable.dot_focus,
								R.drawable.dot_normal, new RollViewPager.OnPageClickListener() {
							@Override
							public void onPageClick(int position) {
								Intent i = new Intent(context, ShopsPicDetailsActivity.class);
								i.putStringArrayListExtra("urlList", (ArrayList<String>) picUrls);
								i.putExtra("position", position);
								ActivityLauncher.startIntent(context, i);
							}
						});
						int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
						imagePager
								.setLayoutParams(new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, screenHeight / 3));
						imagePager.setUriList((ArrayList<String>) picUrls);
						imagePager.startRoll();
						imagePagerContainer.addView(imagePager);
					}

					phoneNumber = shopSummary.tel_s;
					//商家简介
					List<PublicContentBean> shopInfoList = JsonUtils.fromJsonPublicContentList(shopSummary.summary, PublicContentBean.class);
					shopInfoContainer.removeAllViews();
					for (PublicContentBean shopInfo : shopInfoList) {
						View view = View.inflate(context, R.layout.item_shop_layout, null);
						TextView titleTemp = (TextView) view.findViewById(R.id.tv_shops);
						titleTemp.setText(shopInfo.lable);
						TextView labelTemp = (TextView) view.findViewById(R.id.tv_shops_details);
						labelTemp.setText(shopInfo.value);
						shopInfoContainer.addView(view);
					}
					hideLoadingView();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {}
		});
	}


	/**
	 * Renders up to three recommendations from the cache row when there is one, otherwise from the
	 * server.
	 */
	public void loadRecommendShops(String infoId, String smallCategoryId, String areaPinYin) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("infoId", infoId);
		params.addQueryStringParameter("smallCategoryId", smallCategoryId);
		params.addQueryStringParameter("areaPinYin", areaPinYin);
		// The key includes all three parameters, so the same entry in another province gets its
		// own cache row.
		String key = AppConstants.CONGENER_RECOMMEND_URL + "?" + params.getQueryStringParams().toString();
		final CacheDbHelper helper = new CacheDbHelper(this, CacheDbHelper.getFileName(key), null, 1);
		final SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[] { "VALUE" }, "KEY = ?", new String[] { key }, null, null, null);

		if (cursor.moveToNext()) {
			Log.i(LOG_TAG, "enter shopSame cache model");
			String cacheString = cursor.getString(0);
			cursor.close();
			db.close();
			helper.close();

			ShopRecommendBean recommendBean = CacheUtils.parseCachedBean(cacheString, ShopRecommendBean.class);

			recommendBeans = (ArrayList<ShopRecommendBean.RecommendBean>) recommendBean.data;
			// Slots fill in order: with two items slots 1 and 2 are shown and slot 3 is hidden.
			if (recommendBeans.size() > 0) {
				imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + recommendBeans.get(0).picPath01_s, kindImage1, imageOptions);
				// The label is rent_s followed directly by units_s, so "80" and "/day" show as
				// "80/day".
				kindText1.setText(recommendBeans.get(0).rent_s + recommendBeans.get(0).units_s);
				kindLayout1.setOnClickListener(this);
				kindImage1.setVisibility(View.VISIBLE);
				kindText1.setVisibility(View.VISIBLE);
				kindLayout1.setVisibility(View.VISIBLE);
			} else {
				kindImage1.setVisibility(View.GONE);
				kindText1.setVisibility(View.GONE);
				kindLayout1.setVisibility(View.GONE);
			}

			if (recommendBeans.size() > 1) {
				imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + recommendBeans.get(1).picPath01_s, kindImage2, imageOptions);
				kindText2.setText(recommendBeans.get(1).rent_s + recommendBeans.get(1).units_s);
				kindLayout2.setOnClickListener(this);
				kindImage2.setVisibility(View.VISIBLE);
				kindText2.setVisibility(View.VISIBLE);
				kindLayout2.setVisibility(View.VISIBLE);
			} else {
				kindImage2.setVisibility(View.GONE);
				kindText2.setVisibility(View.GONE);
				kindLayout2.setVisibility(View.GONE);
			}

			if (recommendBeans.size() > 2) {
				imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + recommendBeans.get(2).picPath01_s, kindImage3, imageOptions);
				kindText3.setText(recommendBeans.get(2).rent_s + recommendBeans.get(2).units_s);
				kindLayout3.setOnClickListener(this);
				kindImage3.setVisibility(View.VISIBLE);
				kindText3.setVisibility(View.VISIBLE);
				kindLayout3.setVisibility(View.VISIBLE);
			} else {
				kindLayout3.setVisibility(View.GONE);
				kindImage3.setVisibility(View.GONE);
				kindText3.setVisibility(View.GONE);
			}

			// As for the summary, a refresh runs in the background only when a network is present
			// and only rewrites the row.
			if (CommonUtils.getNetworkType(context) != 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						refreshRecommendCache(infoId, smallCategoryId, areaPinYin);
					}
				}).start();
			}
		} else {
			cursor.close();
			db.close();
			helper.close();

			requestRecommendShops(infoId, smallCategoryId, areaPinYin);
		}
	}

	private void refreshRecommendCache(String infoId, String smallCategoryId, String areaPinYin) {

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);
		params.addQueryStringParameter("smallCategoryId", smallCategoryId);
		params.addQueryStringParameter("areaPinYin", areaPinYin);

		sendRequest(HttpMethod.GET, AppConstants.CONGENER_RECOMMEND_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(LOG_TAG, "same " + responseInfo.result);
				ShopRecommendBean recommendBean = CacheUtils.parseCachedBean(responseInfo.result, ShopRecommendBean.class);
				// An empty or failed answer does not replace cached items; only code 200 with at
				// least one item is written.
				if (recommendBean.code == 200&&recommendBean.data.size()>0) {
					String key = AppConstants.CONGENER_RECOMMEND_URL + "?" + params.getQueryStringParams().toString();
					final CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(key), null, 1);
					final SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("VALUE", responseInfo.result.replace("&nbsp;", " "));
					db.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[] { key });
					db.close();
					helper.close();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {}
		});
	}

	/**
	 * First load of recommendations with no cache row; a failed request is ignored.
	 */
	private void requestRecommendShops(String infoId, String smallCategoryId, String areaPinYin) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);
		params.addQueryStringParameter("smallCategoryId", smallCategoryId);
		params.addQueryStringParameter("areaPinYin", areaPinYin);

		sendRequest(HttpMethod.GET, AppConstants.CONGENER_RECOMMEND_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(LOG_TAG, "same " + responseInfo.result);
				responseInfo.result = responseInfo.result.replace("&nbsp;"," ");
				ShopRecommendBean recommendBean = CacheUtils.parseCachedBean(responseInfo.result, ShopRecommendBean.class);

				// A non-200 answer shows the server's msg and leaves the slots as they were.
				if (recommendBean.code == 200) {
					String key = AppConstants.CONGENER_RECOMMEND_URL + "?" + params.getQueryStringParams().toString();
					final CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(key), null, 1);
					final SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("VALUE", responseInfo.result);
					values.put("KEY", key);
					db.insert(CacheDbHelper.TABLE_NAME, null, values);
					db.close();
					helper.close();

					recommendBeans = (ArrayList<ShopRecommendBean.RecommendBean>) recommendBean.data;
					if (recommendBeans.size() > 0) {
						imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + recommendBeans.get(0).picPath01_s, kindImage1, imageOptions);
						kindText1.setText(recommendBeans.get(0).rent_s + recommendBeans.get(0).units_s);
						// The outer activity is named here because this code runs inside the
						// anonymous callback.
						kindLayout1.setOnClickListener(ShopsDetailsActivity.this);
						kindImage1.setVisibility(View.VISIBLE);
						kindText1.setVisibility(View.VISIBLE);
						kindLayout1.setVisibility(View.VISIBLE);
					} else {
						kindImage1.setVisibility(View.GONE);
						kindText1.setVisibility(View.GONE);
						kindLayout1.setVisibility(View.GONE);
					}

					if (recommendBeans.size() > 1) {
						imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + recommendBeans.get(1).picPath01_s, kindImage2, imageOptions);
						kindText2.setText(recommendBeans.get(1).rent_s + recommendBeans.get(1).units_s);
						kindLayout2.setOnClickListener(ShopsDetailsActivity.this);
						kindImage2.setVisibility(View.VISIBLE);
						kindText2.setVisibility(View.VISIBLE);
						kindLayout2.setVisibility(View.VISIBLE);
					} else {
						kindImage2.setVisibility(View.GONE);
						kindText2.setVisibility(View.GONE);
						kindLayout2.setVisibility(View.GONE);
					}

					if (recommendBeans.size() > 2) {
						imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + recommendBeans.get(2).picPath01_s, kindImage3, imageOptions);
						kindText3.setText(recommendBeans.get(2).rent_s + recommendBeans.get(2).units_s);
						kindLayout3.setOnClickListener(ShopsDetailsActivity.this);
						kindImage3.setVisibility(View.VISIBLE);
						kindText3.setVisibility(View.VISIBLE);
						kindLayout3.setVisibility(View.VISIBLE);
					} else {
						kindLayout3.setVisibility(View.GONE);
						kindImage3.setVisibility(View.GONE);
						kindText3.setVisibility(View.GONE);
					}
				} else {
					CommonUtils.showToast(context, recommendBean.msg);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {}
		});
	}

	/**
	 * Loads the detail content from the cache row when there is one, otherwise from the server,
	 * and hands the parsed content to showDetailContent.
	 */
	private void loadShopDetail(String infoId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("infoId", infoId);
		String key = AppConstants.SEARCH_DETAIL_CONTENT_URL + "?" + params.getQueryStringParams().toString();
		final CacheDbHelper helper = new CacheDbHelper(this, CacheDbHelper.getFileName(key), null, 1);
		final SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[] { "VALUE" }, "KEY = ?", new String[] { key }, null, null, null);

		if (cursor.moveToNext()) {
			Log.i(LOG_TAG, "enter shopDetail cache model");
			String cacheString = cursor.getString(0);
			cursor.close();
			db.close();
			helper.close();

			ShopMoreBean detailBean = CacheUtils.parseCachedBean(cacheString, ShopMoreBean.class);
			InfoDetailContent detailContent = null;
			// InfoDetailParser splits content_s into image paths and paragraphs.
			detailContent = InfoDetailParser.parseContent(detailBean.data.content_s);
			showDetailContent(detailContent);

			if (CommonUtils.getNetworkType(context) != 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						refreshDetailCache(infoId);
					}
				}).start();
			}
		} else {
			cursor.close();
			db.close();
			helper.close();
			requestShopDetail(infoId);
		}
	}

	/**
	 * 刷新详情缓存
	 */
	private void refreshDetailCache(String infoId) {

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);
		sendRequest(HttpMethod.GET, AppConstants.SEARCH_DETAIL_CONTENT_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(LOG_TAG, "getShopDetailContent:" + responseInfo.result);
				Map resultMap = JsonUtils.fromJsonMap(responseInfo.result);

				// The code is compared as the string "200", and data must not be an empty string,
				// so an empty reply keeps the cached content.
				if (resultMap.get("code").equals("200")
						&& !resultMap.get("data").equals("")) {
					String key = AppConstants.SEARCH_DETAIL_CONTENT_URL + "?" + params.getQueryStringParams().toString();
					final CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(key), null, 1);
					final SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("VALUE", responseInfo.result.replace("&nbsp;", " "));
					db.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[] { key });
					db.close();
					helper.close();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
			}
		});

	}

	/**
	 * First load of detail content with no cache row; the body is stored and rendered only when
	 * the code is "200".
	 */
	private void requestShopDetail(String infoId) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);

		sendRequest(HttpMethod.GET, AppConstants.SEARCH_DETAIL_CONTENT_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(LOG_TAG, "getShopDetailContent:" + responseInfo.result);
				// As in the other request methods, &nbsp; is replaced before both storage and
				// parsing.
				responseInfo.result = responseInfo.result.replace("&nbsp;"," ");
				Map resultMap = JsonUtils.fromJsonMap(responseInfo.result);
				InfoDetailContent detailContent = null;

				if (resultMap.get("code").equals("200")) {
					String key = AppConstants.SEARCH_DETAIL_CONTENT_URL + "?" + params.getQueryStringParams().toString();
					final CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(key), null, 1);
					final SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("VALUE", responseInfo.result);
					values.put("KEY", key);
					db.insert(CacheDbHelper.TABLE_NAME, null, values);
					db.close();
					helper.close();

					ShopMoreBean indexBean = CacheUtils.parseCachedBean(responseInfo.result, ShopMoreBean.class);
					detailContent = InfoDetailParser.parseContent(indexBean.data.content_s);
					showDetailContent(detailContent);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {}
		});
	}

	/**
	 * 显示详情信息
	 *
	 * @param content 详情内容
	 */
	public void showDetailContent(InfoDetailContent content) {
		imageUrls.clear();
		contentLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Images are screen width less 20 dp, with a 3:4 height until the bitmap arrives; a 1080
		// px screen where 20 dp is 60 px gives 1020 by 765.
		int imageWidth = screenWidth
				- CommonUtils.dp2px(context, 20);
		int imageHeight = (screenWidth
				- CommonUtils.dp2px(context, 20)) * 3 / 4;
		// One params object is shared by every image view, each with a 5 dp top margin and
		// centred.
		LayoutParams params = new LayoutParams(
				new ViewGroup.LayoutParams(imageWidth, imageHeight));
		params.setMargins(0, CommonUtils.dip2px(context, 5), 0, 0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		int imageIndex = 0;
		ImageView imageView = null;
		TextView textView = null;
		String characterOfImage = null;
		for (String c : content.getImgUrlList()) {
			characterOfImage = AppConstants.IMAGE_BASE_URL + c;
			// Every path, blank ones included, is added to imageUrls before the blank check below.
			imageUrls.add(characterOfImage);
			imageView = (ImageView) inflater
					.inflate(R.layout.detail_content_image, null);
			imageView.setLayoutParams(params);
			// The tag is the view's position in imageUrls, passed to the picture viewer as the
			// start position.
			imageView.setTag(imageIndex);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShopsPicDetailsActivity.class);
					intent.putStringArrayListExtra("urlList", imageUrls);
					intent.putExtra("position", (Integer) v.getTag());
					ActivityLauncher.startIntent(context, intent);
				}
			});
			// The index grows before blank paths are skipped, so tags stay aligned with imageUrls:
			// paths "a", "", "b" give three URLs and views tagged 0 and 2.
			imageIndex++;
			if (c == null || "".equals(c.trim()))
				continue;

			// 显示图片
			imageLoader.displayImage(AppConstants.IMAGE_BASE_URL
					+ c, imageView, imageOptions, new ImageFadeListener());
			contentLayout.addView(imageView);
		}

		for (String t : content.getParagraphList()) {
			textView = (TextView) inflater.inflate(
					R.layout.detail_content_text, null);
			textView.setText(t);
			contentLayout.addView(textView);
		}
	}

	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);

	private void fadeInImage(ImageView imageView, Bitmap toAnimate) {
		TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				TRANSPARENT_DRAWABLE,
				new BitmapDrawable(imageView.getResources(), toAnimate) });
		td.startTransition(500);
	}

	/**
	 * After a detail image loads, sizes its view to the screen width less 20 dp with the bitmap's
	 * aspect ratio and fades it in.
	 */
	public class ImageFadeListener extends
			SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			// With a null bitmap the view keeps the 3:4 size given in showDetailContent.
			if (loadedImage != null) {
				try {
					int imageWidth = screenWidth
							- CommonUtils.dp2px(context, 20);
					// Height is bitmap height times view width over bitmap width; an 800 by 600
					// bitmap at width 1020 gives 1020 * 600 / 800 = 765.
					int imageHeight = loadedImage.getHeight()
							* (screenWidth
									- CommonUtils.dp2px(context, 20))
							/ loadedImage.getWidth();
					LayoutParams params = new LayoutParams(
							imageWidth, imageHeight);
					params.setMargins(0, CommonUtils.dip2px(context, 5), 0,
							0);
					view.setLayoutParams(params);
					// Fades the view in over 500 ms; any exception in these steps leaves the view
					// as it was.
					FadeInBitmapDisplayer.animate(view, 500);
				} catch (Exception e) {

				}
			}
		}
	}





}
