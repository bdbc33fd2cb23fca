/*
 * Shows the detail page for one listing, whose id comes from the launching intent under "infoId".
 * initViews starts two independent GET requests. The summary request fills the title, time,
 * picture carousel, label/value rows, phone number and map position. The content request fills the
 * collapsible block of paragraphs and images. A successful summary then starts a third request for
 * up to three recommended listings. The merchant, chat and favorite buttons use shopInfo, which
 * exists only after a successful summary; chat and favorite also need a cached user, and otherwise
 * open login for a result that onActivityResult uses to resume the action.
 */
package com.ju51.fuwu.activity.shangjia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.InfoDetailContent;
import com.ju51.fuwu.bean.PublicContentBean;
import com.ju51.fuwu.bean.ShopMoreBean;
import com.ju51.fuwu.bean.ShopRecommendBean;
import com.ju51.fuwu.bean.ShopsDetailSummaryBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.InfoDetailParser;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.view.RollViewPager;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:商铺  细类
 */
public class ShopsKindsActivity extends BaseActivity {
	@ViewInject(R.id.shops_detail_shangjia)
	private LinearLayout shangjiaLayout;//商家 布局
	@ViewInject(R.id.shops_detail_phone)
	private LinearLayout phoneLayout;//电话 布局
	@ViewInject(R.id.shops_detail_duihua)
	private LinearLayout chatLayout;//对话 布局
	@ViewInject(R.id.shops_detail_shoucang)
	private LinearLayout favoriteLayout;//收藏 布局
	/**
	 * Holds the RollViewPager. It is emptied and refilled each time a summary with at least one
	 * picture arrives.
	 */
	@ViewInject(R.id.top_shops_viewpager)
	private LinearLayout viewPagerContainer;//图片加载 Runtime耗时初始化的 view 用linearlayout容纳(轮播 图)
	/**
	 * createDots rebuilds this container's children, one per carousel picture.
	 */
	@ViewInject(R.id.ll_dots)
	private LinearLayout dotsContainer;//小点 的linearlayout

	@ViewInject(R.id.iv_address)
	private ImageView addressIcon;//地址 图标
	@ViewInject(R.id.top_shops_title)
	private TextView titleText;//标题 text
	@ViewInject(R.id.tv_shops_detail_time)
	private TextView timeText;//时间 text
	/**
	 * Gets one inflated item_shop_layout row per label/value pair parsed from shopInfo.summary,
	 * and is rebuilt on every successful summary.
	 */
	@ViewInject(R.id.ll_shop)
	private LinearLayout summaryContainer;//列表 linearlayout

	@ViewInject(R.id.ll_shops_detail_more_iv)
	private ImageView moreIcon;//更多 图标
	@ViewInject(R.id.ll_shops_detail_more_tv)
	private TextView moreText;//更多 text
	/**
	 * Filled by showDetailContent. Clicks on moreLayout switch it between GONE and VISIBLE.
	 */
	@ViewInject(R.id.ll_shops_detail_content)
	private LinearLayout contentContainer;//更多_内容 linearlayout

	@ViewInject(R.id.title_shops_kinds)
	private RelativeLayout titleBar;

	/**
	 * Created only when the summary has at least one non-null picture path; otherwise the carousel
	 * container keeps whatever it already had.
	 */
	private RollViewPager rollViewPager;
	/**
	 * Rebuilt by createDots and handed to RollViewPager along with the dot_focus and dot_normal
	 * drawables.
	 */
	private ArrayList<View> dotViews;//轮播 小点
	/**
	 * Up to four full URLs. The same list is sent to ShopsPicDetailsActivity together with the
	 * clicked page position.
	 */
	private List<String> picUrls;//图片Url列表
	/**
	 * Kept so that the retry button can repeat both requests for the same listing.
	 */
	private String infoId;
	//展开
	@ViewInject(R.id.ll_shops_detail_more)
	private LinearLayout moreLayout;//展开 布局
	/**
	 * Request codes that let onActivityResult tell which action waited on login.
	 */
	private static final int REQUEST_FAVORITE = 1;
	private static final int REQUEST_MESSAGE = 2;
	protected static final String TAG = "ShopsKindsActivity";

	//推荐
	@ViewInject(R.id.iv_shops_kind1)
	private ImageView kind1Image;//推荐信息 图片 布局
	@ViewInject(R.id.iv_shops_kind2)
	private ImageView kind2Image;
	@ViewInject(R.id.iv_shops_kind3)
	private ImageView kind3Image;
	@ViewInject(R.id.tv_shops_kind1)
	private TextView kind1Text;//推荐信息 文字说明 布局
	@ViewInject(R.id.tv_shops_kind2)
	private TextView kind2Text;
	@ViewInject(R.id.tv_shops_kind3)
	private TextView kind3Text;
	@ViewInject(R.id.ll_shops_kind1)
	private LinearLayout kind1Layout;
	@ViewInject(R.id.ll_shops_kind2)
	private LinearLayout kind2Layout;
	@ViewInject(R.id.ll_shops_kind3)
	private LinearLayout kind3Layout;

	/**
	 * Used only to size the content images so that they span the screen minus 20 on each side
	 * combined.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Both stay null until a summary response with code 200 arrives; the click handlers check
	 * shopInfo for null before using it.
	 */
	private ShopsDetailSummaryBean summaryBean;//顶部布局
	private ShopsDetailSummaryBean.ShopsSummaryBean shopInfo;//顶部布局 的信息
	/**
	 * Stays null when the application has no selected province, and is then sent as-is to the
	 * recommend request.
	 */
	private String areaPinYin;
	/**
	 * Shared by the recommendation and content images: shangjialogo shows while loading, for an
	 * empty URI and on failure, and RGB_565 halves the memory of each bitmap compared with
	 * ARGB_8888.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;//图片显示配置
	/**
	 * Null until the recommend response arrives. onViewClick reads index n only from slot n's
	 * layout, whose listener is attached only when the list has more than n entries.
	 */
	private List<ShopRecommendBean.RecommendBean> recommendList;//推荐信息
	private String phoneNumber;
	/**
	 * Recreated on every showCallDialog call so that the button listeners dismiss the current
	 * dialog.
	 */
	private AlertDialog phoneDialog;
	/**
	 * Both are copied from the summary only when it has a map value, and are passed to
	 * ShopsMapActivity.
	 */
	private String mapLocation;
	private String mapAddress;
	/**
	 * Full URLs of the content images in the same order as the image view tags, so that a tag can
	 * serve as the position in the viewer.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();//内容列表 中的 图片

	@Override
	protected void initData() {
		// setContentView has to come first, because the injection looks the annotated ids up in
		// this layout.
		setContentView(R.layout.activity_shops_kinds);
		ViewUtils.inject(this);//注解(view-非回调)
		initTitleBar(titleBar);
		setTitleBar("详情页", View.VISIBLE, View.GONE, View.GONE);//标题栏
		//图片默认
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shangjialogo)
				.showImageForEmptyUri(R.drawable.shangjialogo)
				.showImageOnFail(R.drawable.shangjialogo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The width is needed later by showDetailContent and DetailImageLoadListener.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();//获取宽高
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * 动态生成 几个轮播的 小点
	 *
	 * @param count 小点个数
	 */
	private void createDots(int count) {
		// A new list on each call keeps dotViews exactly the size of count, and removeAllViews
		// stops dots from piling up when a summary loads again.
		dotViews = new ArrayList<View>();

		dotsContainer.removeAllViews();//清除所有子view

		// With count 3, the first dot gets dot_focus and the other two get dot_normal, which marks
		// page 0 as current.
		for (int i = 0; i < count; i++) {
			// 生成小圆点的布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtils.dip2px(context, 6),
					CommonUtils.dip2px(context, 6));//宽高 6dp
			// 设置居左,右边距-->布局参数
			params.setMargins(5, 0, 5, 0);
			// 生成用于显示圆点的View对象
			View dotView = new View(context);
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.dot_focus);
			} else {
				dotView.setBackgroundResource(R.drawable.dot_normal);
			}
			dotView.setLayoutParams(params);
			// 将View添加到容器中
			dotsContainer.addView(dotView);
			dotViews.add(dotView);
		}
	}

	@Override
	protected void initViews() {
		// On the success path, the summary callback hides this loading view again.
		startLoadingAnimation();//启动动画 dialog
		// The province is optional. Without one, areaPinYin stays null for the recommend request.
		if (((MyApplacation) getApplicationContext()).getSelectedProvince() !=
				null) {
			areaPinYin = ((MyApplacation) getApplicationContext()).getSelectedProvince().pinyin;
		}
		retryButton.setOnClickListener(this);


		// Both requests below are started together and answer in any order, since neither waits
		// for the other.
		infoId = getIntent().getStringExtra("infoId");//Intent传过来的
		loadShopDetail(infoId);
		loadDetailContent(infoId);//内容详细信息

		addressIcon.setOnClickListener(this);

		shangjiaLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		// The three recommendation layouts are not registered here; loadRecommendShops registers
		// only the slots it fills.
		moreLayout.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.shops_detail_shangjia:
				Log.i("ShopsKindsActivity", "商家");
				// Before the summary loads, shopInfo is null and the click does nothing.
				if (shopInfo == null) {
					break;
				}
				Intent i = new Intent(context, ShopsListActivity.class);
				i.putExtra("shopId_s", shopInfo.shopId_s);
				ActivityLauncher.startIntent(context, i);
				break;
			case R.id.shops_detail_phone:
				Log.i("ShopsKindsActivity", "电话");
				// The dialog shows whatever phoneNumber holds when it is clicked, which is set
				// only by a successful summary.
				showCallDialog();
				break;
			case R.id.shops_detail_duihua:
				if (shopInfo == null) {
					break;
				}
				// Without a cached user, login opens with REQUEST_MESSAGE, and onActivityResult
				// then calls chatWithMerchant.
				if (CacheUtils.getCachedUser(context) == null) {
					ActivityLauncher.startActivityForResult(this, new Intent(this, LoginActivity.class), REQUEST_MESSAGE);
					break;
				}
				chatWithMerchant();
				break;
			case R.id.shops_detail_shoucang:
				Log.i("ShopsKindsActivity", "收藏");
				if (shopInfo != null) {
					// Same pattern as chat, but with a toast first and REQUEST_FAVORITE, so that a
					// successful login goes straight on to addFavorite.
					if (CacheUtils.getCachedUser(context) == null) {
						CommonUtils.showToast(context, "请先登录");
						Intent loginIntent = new Intent(this, LoginActivity.class);
						ActivityLauncher.startActivityForResult(this, loginIntent, REQUEST_FAVORITE);
					} else {
						// The literal "phone" is sent as the connectAddr body field.
						addFavorite(CacheUtils.getCachedUser(context).userId, shopInfo.shopId_s, shopInfo.infoId, shopInfo.userId_s,
								shopInfo.title_s, shopInfo.categoryTitle_s, shopInfo.updateAt_l, "phone");
					}
				}

				break;
			case R.id.iv_address:
				// When the summary had no map value, the icon is hidden, so this case is only
				// reached with the map fields set.
				Intent locationIntent = new Intent(this, ShopsMapActivity.class);
				locationIntent.putExtra("location", mapLocation);
				locationIntent.putExtra("markAddress", mapAddress);
				ActivityLauncher.startIntent(context, locationIntent);
				break;
			case R.id.ll_shops_detail_more://展开
				// The state is read from the container's visibility. From GONE, the label becomes
				// "收起", the arrow points up and the content shows; the next click reverses all
				// three.
				if (contentContainer.getVisibility() == View.GONE) {
					moreText.setText("收起");
					moreIcon.setBackgroundResource(R.drawable.xiangshangjiantou2);
					contentContainer.setVisibility(View.VISIBLE);
				} else {
					moreText.setText("展开");
					moreIcon.setBackgroundResource(R.drawable.xiangxiajiantou1);
					contentContainer.setVisibility(View.GONE);
				}
				break;
			// Index 0 is in range here, because this layout only gets a listener when
			// recommendList has at least one entry; slots 2 and 3 follow the same rule.
			case R.id.ll_shops_kind1:
				Intent i1 = new Intent(context, ShopsKindsActivity.class);
				i1.putExtra("infoId", recommendList.get(0).infoId);
				Log.i("ShopsKindsActivity", "infoId" + recommendList.get(0).infoId);
				ActivityLauncher.startIntent(context, i1);
				break;
			case R.id.ll_shops_kind2:
				Intent i2 = new Intent(context, ShopsKindsActivity.class);
				i2.putExtra("infoId", recommendList.get(1).infoId);
				Log.i("ShopsKindsActivity", "infoId" + recommendList.get(1).infoId);
				ActivityLauncher.startIntent(context, i2);
				break;
			case R.id.ll_shops_kind3:
				Intent i3 = new Intent(context, ShopsKindsActivity.class);
				i3.putExtra("infoId", recommendList.get(2).infoId);
				Log.i("ShopsKindsActivity", "infoId" + recommendList.get(2).infoId);
				ActivityLauncher.startIntent(context, i3);
				break;
			// A network type of 0 is treated as no network, so the retry stops with a toast and
			// nothing reloads.
			case R.id.btn_again:
				/*重新加载*/
				if (CommonUtils.getNetworkType(context) == 0) {
					// 无网络
					CommonUtils.showToast(context, "当前没有网络");
					break;
				} else {
					// Only the summary and content are reloaded directly, because the recommend
					// request follows again from the summary callback.
					showLoadingState();
					loadShopDetail(infoId);
					loadDetailContent(infoId);
				}
				break;

			default:
				break;
		}
	}

	/** Opens the chat with the info's owner for the logged-in user, unless the user is that owner. */
	private void chatWithMerchant() {
		// Callers make sure a cached user and shopInfo exist first. A logged-in owner of the
		// listing gets a toast instead of a chat screen.
		if (CacheUtils.getCachedUser(context).userId.equals(shopInfo.userId_s)) {
			CommonUtils.showToast(this, "商家不能给自己发送消息");
		} else {
			Intent intent = new Intent(context, ShopsSendMsgActivity.class);
			intent.putExtra("infoId", shopInfo.infoId);
			// The listing owner's id is passed under the key "customer".
			intent.putExtra("customer", shopInfo.userId_s);
			ActivityLauncher.startIntent(context, intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK resumes an action; after a cancelled login the pending favorite or chat
		// is dropped. The cached user is checked again, because the result code alone does not
		// show that a user was stored.
		if (resultCode == RESULT_OK) {//登陆
			switch (requestCode) {
				case REQUEST_FAVORITE:
					if (CacheUtils.getCachedUser(context) != null) {
						// shopInfo was non-null when the login was launched from onViewClick.
						addFavorite(CacheUtils.getCachedUser(context).userId, shopInfo.shopId_s, shopInfo.infoId,
								shopInfo.userId_s, shopInfo.title_s, shopInfo.categoryTitle_s, shopInfo.updateAt_l, "phone");
					}
					break;
				case REQUEST_MESSAGE:
					if (CacheUtils.getCachedUser(context) != null) {
						chatWithMerchant();
					}
					break;
			}
		}
	}

	/**
	 * 添加收藏
	 */
	private void addFavorite(String userId, String shopId, String infoId, String author, String title, String typeName,
	                         Long updateTime, String connectAddr) {
		RequestParams params = new RequestParams();
		// Every request in this class sends AppConstants.currentEnvironment as the Authorization
		// header.
		params.addHeader("Authorization", AppConstants.currentEnvironment);

		params.addBodyParameter("collectionType", "info");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("shopId", shopId);
		params.addBodyParameter("infoId", infoId);
		params.addBodyParameter("author", author);
		params.addBodyParameter("title", title);
		params.addBodyParameter("typeName", typeName);
		// String.valueOf on a null Long gives the text "null".
		params.addBodyParameter("updateTime", String.valueOf(updateTime));
		params.addBodyParameter("connectAddr", connectAddr);
		sendRequest(HttpRequest.HttpMethod.POST, AppConstants.COLLECTION_ADD_URL, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
			@Override
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
				// Only the response code is read; the body is parsed into the generic BaseBean.
				BaseBean result = CacheUtils.parseCachedBean(responseInfo.result, BaseBean.class);
				// Code 200 means saved and 156 means already saved. Other codes show nothing.
				if (result.code == 200) {
					CommonUtils.showToast(ShopsKindsActivity.this, "信息收藏成功");
				} else if (result.code == 156) {
					CommonUtils.showToast(ShopsKindsActivity.this, "信息已经收藏");
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				// Shown only for HTTP or network failures; other server codes stay silent.
				CommonUtils.showToast(ShopsKindsActivity.this, "信息收藏失败");
			}
		});
	}

	/**
	 * 显示拨打对话框
	 */
	private void showCallDialog() {
		// The layout is inflated anew on each call, so each dialog gets its own buttons.
		View dialogView = View.inflate(context, R.layout.alertdialog_phone, null);
		Button checkPhoneBtn = (Button) dialogView.findViewById(R.id.btn_ok);
		Button cancelBtn = (Button) dialogView.findViewById(R.id.btn_cancle);
		TextView phoneTv = (TextView) dialogView.findViewById(R.id.tv_phone);
		phoneTv.setText(phoneNumber);
		checkPhoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL starts the call directly rather than opening the dialer, and needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phoneNumber));
				//开启系统拨号器
				startActivity(intent);
				// phoneDialog is assigned below before show, so it is set by the time a click can
				// happen.
				phoneDialog.dismiss();
			}
		});
		phoneDialog = new AlertDialog.Builder(context).create();
		// The zero spacing lets the custom layout fill the dialog without extra padding.
		phoneDialog.setView(dialogView, 0, 0, 0, 0);//设置空间
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
			}
		});
		phoneDialog.show();
	}

	public void loadShopDetail(String infoId) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);
		sendRequest(null, HttpRequest.HttpMethod.GET, AppConstants.SEARCH_DETAIL_SUMMARY_URL,
				params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
					@Override
					public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						Log.i("ShopsKindsActivity", "getShopsDetailSummary" + responseInfo.result);
						summaryBean = CacheUtils.parseCachedBean(responseInfo.result,
								ShopsDetailSummaryBean.class);
						// Any code other than 200 only shows a toast; shopInfo and the views keep
						// their earlier values.
						if (summaryBean.code == 200) {
							shopInfo = summaryBean.data;
							// Without a map value, the icon is hidden and the map fields are not
							// touched.
							if (shopInfo.baidu_map_s == null) {
								addressIcon.setVisibility(View.GONE);
							} else {
								mapLocation = shopInfo.baidu_map_s;
								mapAddress = shopInfo.markAddress_baidu_map_s;
							}
							timeText.setText(CommonUtils.formatTime(shopInfo.updateAt_l) + " 发布");

							// Null picture paths are skipped. For example, if only paths 01 and 03
							// are set, the list holds two URLs and createDots makes two dots.
							picUrls = new ArrayList<String>();
							if (shopInfo.picPath01_s != null) {
								picUrls.add(AppConstants.IMAGE_BASE_URL + shopInfo.picPath01_s);
							}
							if (shopInfo.picPath02_s != null) {
								picUrls.add(AppConstants.IMAGE_BASE_URL + shopInfo.picPath02_s);
							}
							if (shopInfo.picPath03_s != null) {
								picUrls.add(AppConstants.IMAGE_BASE_URL + shopInfo.picPath03_s);
							}
							if (shopInfo.picPath04_s != null) {
								picUrls.add(AppConstants.IMAGE_BASE_URL + shopInfo.picPath04_s);
							}

							if (picUrls.size() != 0) {//轮播图
								createDots(picUrls.size());//设置小红点
								rollViewPager = new RollViewPager(context, dotViews, R.drawable.dot_focus, R.drawable.dot_normal,
										new RollViewPager.OnPageClickListener() {
											@Override
											public void onPageClick(int position) {//点击查看大图
												Intent intent = new Intent(context, ShopsPicDetailsActivity.class);
												intent.putStringArrayListExtra("urlList", (ArrayList<String>) picUrls);
												intent.putExtra("position", position);
												ActivityLauncher.startIntent(context, intent);
											}
										});
								// The carousel is one third of the display height, so 1920 pixels
								// gives 640.
								int height = getWindowManager().getDefaultDisplay().getHeight();
								rollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 3));
								rollViewPager.setUriList((ArrayList<String>) picUrls);
								rollViewPager.startRoll();
								// The old pager is removed so that a retry replaces the carousel
								// instead of stacking a second one.
								viewPagerContainer.removeAllViews();
								viewPagerContainer.addView(rollViewPager);
							}
							titleText.setText(shopInfo.title_s);
							//底下列表条数
							phoneNumber = shopInfo.tel_s;
							// The summary JSON string turns into label/value pairs, each shown as
							// one inflated row.
							List<PublicContentBean> summaryList = JsonUtils.fromJsonPublicContentList(shopInfo.summary, PublicContentBean.class);
							summaryContainer.removeAllViews();
							for (PublicContentBean item : summaryList) {
								View view = View.inflate(context, R.layout.item_shop_layout, null);
								TextView tv = (TextView) view.findViewById(R.id.tv_shops);
								TextView valueTv = (TextView) view.findViewById(R.id.tv_shops_details);

								tv.setText(item.lable);
								valueTv.setText(item.value);
								summaryContainer.addView(view);
							}

							// This call is chained here because it needs subCategoryId_s, which
							// exists only once the summary has arrived.
							loadRecommendShops(infoId, shopInfo.subCategoryId_s, areaPinYin);//推荐
						} else {
							CommonUtils.showToast(context, "该信息状态不正常");
						}
						// Runs after both the 200 and the non-200 branch; the failure callback
						// below does not reach it.
						hideLoadingView();
					}

					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {

					}
				});

	}

	public void loadRecommendShops(String infoId, String smallCategoryId, String areaPinYin) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);
		params.addQueryStringParameter("smallCategoryId", smallCategoryId);
		// A null areaPinYin is added as a parameter just as it is.
		params.addQueryStringParameter("areaPinYin", areaPinYin);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.CONGENER_RECOMMEND_URL, params,
				new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

					@Override
					public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						Log.i("ShopsKindsActivity", 	"same " + responseInfo.result);
						ShopRecommendBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, ShopRecommendBean.class);
						recommendList = bean.data;

						// There are three fixed slots. With two results, slots 1 and 2 show an
						// image and a "rent_s + units_s" caption and get a click listener, while
						// all three views of slot 3 are hidden.
						if (recommendList.size() > 0) {
							kind1Layout.setOnClickListener(ShopsKindsActivity.this);
							imageLoader.displayImage(AppConstants.IMAGE_BASE_URL
											+ recommendList.get(0).picPath01_s,
									kind1Image, imageOptions);
							kind1Text.setText(recommendList.get(0).rent_s
									+ recommendList.get(0).units_s);
						} else {
							kind1Image.setVisibility(View.GONE);
							kind1Text.setVisibility(View.GONE);
							kind1Layout.setVisibility(View.GONE);
						}
						if (recommendList.size() > 1) {
							kind2Layout.setOnClickListener(ShopsKindsActivity.this);
							imageLoader.displayImage(AppConstants.IMAGE_BASE_URL
											+ recommendList.get(1).picPath01_s,
									kind2Image, imageOptions);
							kind2Text.setText(recommendList.get(1).rent_s
									+ recommendList.get(1).units_s);
						} else {
							kind2Image.setVisibility(View.GONE);
							kind2Text.setVisibility(View.GONE);
							kind2Layout.setVisibility(View.GONE);
						}
						if (recommendList.size() > 2) {
							kind3Layout.setOnClickListener(ShopsKindsActivity.this);
							imageLoader.displayImage(AppConstants.IMAGE_BASE_URL
											+ recommendList.get(2).picPath01_s,
									kind3Image, imageOptions);
							kind3Text.setText(recommendList.get(2).rent_s
									+ recommendList.get(2).units_s);
						} else {
							kind3Image.setVisibility(View.GONE);
							kind3Text.setVisibility(View.GONE);
							kind3Layout.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {

					}
				});
	}

	/**
	 * Description: 内容详细信息
	 */
	private void loadDetailContent(String infoId) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.SEARCH_DETAIL_CONTENT_URL, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
			@Override
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
				Log.i("ShopsKindsActivity", 	"getShopDetailContent:" + responseInfo.result);
				ShopMoreBean shopMoreBean = CacheUtils.parseCachedBean(responseInfo.result, ShopMoreBean.class);
				// Only code 200 shows content. content_s is parsed by InfoDetailParser into
				// separate image and paragraph lists.
				if (shopMoreBean.code==200){
					InfoDetailContent infoDetailContent = InfoDetailParser.parseContent(shopMoreBean.data.content_s);
					showDetailContent(infoDetailContent);
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
			}
		});
	}

	/**
	 * Description:展开的内容
	 */
	public void showDetailContent(InfoDetailContent infoDetailContent) {
		// Clearing both lists first lets a retry replace the content instead of adding to it.
		imageUrls.clear();
		contentContainer.removeAllViews();//完成清除这下面的内容(所有列表 view)
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each image gets a placeholder box that spans the screen minus the converted 10 * 2 and
		// is 3:4. If the screen is 1080 and convertToPx returns 60, that gives 1020 by 765.
		int width = screenWidth - CommonUtils.convertToPx(context, 10 * 2);
		int height = (screenWidth - CommonUtils.convertToPx(context, 10 * 2)) * 3 / 4;
		// 添加图片
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(width, height));
		lp.setMargins(0, CommonUtils.dip2px(context, 5), 0, 0);

		lp.gravity = Gravity.CENTER_HORIZONTAL;

		int index = 0;
		for (String imageUrl : infoDetailContent.getImgUrlList()) {
			String imageDetailUrl = AppConstants.IMAGE_BASE_URL + imageUrl;
			// URLs and tags are recorded for every entry, blank ones included, so a view's tag
			// always matches its own URL's position in imageUrls.
			imageUrls.add(imageDetailUrl);
			ImageView imageView = (ImageView) inflater.inflate(
					R.layout.detail_content_image, null);//加载图片

			imageView.setLayoutParams(lp);
			imageView.setTag(index++);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShopsPicDetailsActivity.class);
					intent.putStringArrayListExtra("urlList", imageUrls);
					intent.putExtra("position", (Integer) v.getTag());
					ActivityLauncher.startIntent(context, intent);
				}
			});

			// For a null or blank path, no view is added and nothing loads, but the entry still
			// uses one index.
			if (imageUrl != null && !"".equals(imageUrl.trim())) {
				imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + imageUrl, imageView, imageOptions,
						new DetailImageLoadListener());
				contentContainer.addView(imageView);
			}
		}
		// 添加段落
		for (String text : infoDetailContent.getParagraphList()) {
			TextView textView = (TextView) inflater.inflate(
					R.layout.detail_content_text, null);
			textView.setText(text);
			contentContainer.addView(textView);
		}
	}

	private void fadeInBitmap(ImageView imageView, Bitmap bitmap) {
		final Drawable[] drawables = new Drawable[2];
		drawables[0] = transparentDrawable;
		drawables[1] = new BitmapDrawable(imageView.getResources(), bitmap);

		TransitionDrawable drawable = new TransitionDrawable(drawables);
		imageView.setImageDrawable(drawable);
		drawable.startTransition(500);
	}

	/**
	 * Resizes each loaded content image to the content width at its own aspect ratio, then fades
	 * it in.
	 */
	public class DetailImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {//图片加载监听器

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			/* 内容列表 图片 */
			if (loadedImage != null) {
				try {
					int width = screenWidth - CommonUtils.convertToPx(context, 10 * 2);
					// The height is multiplied before dividing so that integer rounding stays
					// small. An 800 by 600 bitmap at width 1020 gets a height of 600 * 1020 / 800
					// = 765. Any exception, such as dividing by a zero width, is caught and leaves
					// the view at its placeholder size.
					int height = loadedImage.getHeight() * (screenWidth
							- CommonUtils.convertToPx(context, 10 * 2)) / loadedImage.getWidth();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
							height);
					// A fresh params object per view keeps one image's height from changing the
					// others, which share the placeholder object.
					lp.setMargins(0, CommonUtils.dip2px(context, 5), 0, 0);

					view.setLayoutParams(lp);

					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(view, 500);//淡入

				} catch (Exception e) {
				}

			}
		}
	}

	private static final ColorDrawable transparentDrawable = new ColorDrawable(
			android.R.color.transparent);

}
