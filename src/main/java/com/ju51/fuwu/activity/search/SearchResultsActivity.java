/*
 * Runs a keyword search for the area saved in preferences and shows the hits twice: as a list
 * inside a sliding menu and as one full page per hit in a horizontal scroll container. initData
 * sets the layout and injects the annotated views, so initViews relies on it having run first;
 * initViews fills the title, sends searchInfo and wires the listeners. On a successful reply,
 * results is stored, the list adapter is built and populateResults adds pages in the same order.
 * Because of that order, scrollView's current page is used as an index into results by the
 * collect, phone and post-login handlers.
 */
package com.ju51.fuwu.activity.search;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ju51.fuwu.adapter.InfoSearchAdapter;
import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.QueryInfoListBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.AppManager;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.search.ScrollView;
import com.ju51.fuwu.view.search.SlidingLayout;
import com.jwy.ju51.R;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * @category 功能：信息查询结果列表
 */
public class SearchResultsActivity extends BaseActivity {

	/**
	 * Both are reassigned on every pass of populateResults, so after it runs they hold only the
	 * last item's inflater and wrapper.
	 */
	private LayoutInflater inflater;
	private LinearLayout itemLayout;
	
	// 条目布局的参数
	private LinearLayout.LayoutParams itemParams ;

	/**
	 * Made visible only when the search reply carries code 200.
	 */
	@ViewInject(R.id.item_search_results_relativelayout)
	private RelativeLayout resultsLayout;
	// 列表控件，显示所有信息
	@ViewInject(R.id.listView_searchResults)
	private ListView resultsList;
	/**
	 * Both buttons act on the hit at scrollView's current page, not on a list selection.
	 */
	@ViewInject(R.id.item_search_results_collect)
	private ImageView collectButton;
	@ViewInject(R.id.item_search_results_phone)
	private ImageView phoneButton;
	// 适配器，绑定数据和控件
	private InfoSearchAdapter adapter;
	/**
	 * Holds one page per hit, added in results order, so getmCurrentPage() is a valid index into
	 * results once populateResults has run.
	 */
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	/**
	 * Handed to slidingLayout.setScrollEvent so swipes on the content drive the sliding menu.
	 */
	@ViewInject(R.id.sliding_layout)
	private RelativeLayout slidingContent;

	private final String TAG2 = getClass().getName();
	// 异步加载图片框架只实例化一次
	private ImageLoader imageLoader2 = ImageLoader.getInstance();

	/**
	 * Stays null until a search returns code 200; the collect and phone branches skip their work
	 * while it is null or empty.
	 */
	ArrayList<QueryInfoListBean.QueryInfoBean> results = null;

	// 请求码
	private static final int REQUEST_LOGIN_COLLECT = 1;

	/**
	 * Kept as a field so the OK and cancel listeners built in callPhone can dismiss the dialog;
	 * they read it at click time, after it has been created.
	 */
	AlertDialog phoneDialog = null;

	@ViewInject(R.id.title_searchresults)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.slidingLayout)
	private SlidingLayout slidingLayout;
	@ViewInject(R.id.rl_tip)
	private RelativeLayout tipLayout;
	@ViewInject(R.id.imageview_tip)
	private ImageView tipImage;
	@ViewInject(R.id.item_search_results_ib_btn)
	private ImageButton slidingButton;

	/**
	 * Opens the sliding menu that holds the result list; picking a list item closes it again.
	 */
	public void btnOnClick(View view) {
		slidingLayout.showMenu();
	}

	@Override
	protected void initData() {
		// The content view must be set before ViewUtils.inject, which looks up each @ViewInject id
		// in it.
		setContentView(R.layout.activity_sliding_1);
		com.lidroid.xutils.ViewUtils.inject(this);
		initTitleBar(titleLayout);
	}

	@Override
	protected void initViews() {
		// 显示加载图标
		startLoadingAnimation();

		// 获取点击搜索框传递过来的关键字并显示在顶部
		String keyword = getIntent().getStringExtra("keyword");
		// A null or empty keyword falls back to the generic title "搜索结果".
		if (keyword != null && !"".equals(keyword)) {
			setTitleBar(keyword, 0, 0, View.GONE);
		} else {
			setTitleBar("搜索结果", 0, 0, View.GONE);
		}

		// Shows the home icon on the right title button, which the listener below uses to open
		// HomeActivity.
		setTitleBarResources(0, R.drawable.home, null);
		
		// 得到城市信息
		String areaJson = PrefsUtils.getString(getApplicationContext(),
				"ju51Area", null);
		// With no saved area, or JSON that parses to null, no request is sent and the loading
		// animation keeps running.
		if (areaJson != null) {
			Ju51AreaListBean.Ju51Bean area = JsonUtils
					.fromJson2(areaJson, Ju51AreaListBean.Ju51Bean.class);

			if (area != null) {
				// The keyword is passed through even when null; the page size is sent as the
				// string "10".
				searchInfo(keyword, area.pinyin, "10");
			}
		}
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(SearchResultsActivity.this, HomeActivity.class));
			}
		});

		// Of the views registered here, onViewClick acts only on the tip, collect and phone ids;
		// clicks on scrollView and slidingContent fall to its default branch.
		collectButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);

		// 设置点击事件
		scrollView.setOnClickListener(this);
		tipLayout.setOnClickListener(this);
		slidingContent.setOnClickListener(this);

		// 设置滑动菜单
		slidingLayout.setScrollEvent(slidingContent);
		// The listener is empty, so page changes trigger no work.
		scrollView.setOnPageScrollListener(new ScrollView.OnPageScrollListener() {
			@Override
			public void onPageScroll(int currentPage) {
			}
		});

		resultsList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long arg3) {
						// A list position equals a page index because the adapter and
						// populateResults both follow results order.
						scrollView.setToScreen(position);
						slidingLayout.hideMenu();
					}
				});

		slidingLayout.setmImageButton(slidingButton);
		
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		// Dismisses the first-run guide overlay.
		case R.id.rl_tip:
			tipLayout.setVisibility(View.GONE);
			break;
		case R.id.item_search_results_collect:
			if (results == null || results.isEmpty()) {
				break;
			}
			// 判断用户是否已经登录，若没有登录则提示登录，若已经登录则收藏当前信息
			if (CacheUtils.getUserInfo(context) == null) {
				CommonUtils.showToast(context, "请先登录");

				// Not logged in: collecting is deferred until the login screen returns RESULT_OK.
				Intent intentLogin = new Intent(this, LoginActivity.class);
				// onActivityResult matches REQUEST_LOGIN_COLLECT to resume this collect after login.
				ActivityLauncher.startActivityForResult(this, intentLogin, REQUEST_LOGIN_COLLECT);
				break;
			}
			// Collecting sends the request and then opens the detail page at once, without waiting
			// for the server reply.
			QueryInfoListBean.QueryInfoBean newResult = results.get(scrollView
					.getmCurrentPage());
			String userId = CacheUtils.getUserInfo(context).userId;
			String shopId = newResult.shopId_s;
			String infoId = newResult.infoId;
			// updateAt_l is turned into a Long only when it is non-empty, e.g. "123" becomes 123L;
			// otherwise null is passed. The last argument is always "phone".
			collectInfo(userId, shopId, infoId, newResult.userId_s,
					newResult.title_s, newResult.categoryTitle_s,
					newResult.updateAt_l != null && !"".equals(newResult.updateAt_l) ? Long
							.valueOf(newResult.updateAt_l) : null, "phone");
			// 发送收藏请求后跳转至详情页面
			Intent intent = new Intent(this, InfoDetailActivity.class);
			intent.putExtra("infoId", infoId);
			ActivityLauncher.startIntentWithTransition(this, intent);
			break;
		case R.id.item_search_results_phone:
			if (results == null || results.isEmpty()) {
				break;
			}
			QueryInfoListBean.QueryInfoBean newResult3 = results
					.get(scrollView.getmCurrentPage());
			// A null or empty tel_s shows a "no contact phone" dialog instead of a call prompt.
			if (newResult3.tel_s != null && !"".equals(newResult3.tel_s)) {
				callPhone(newResult3.tel_s);
			} else {
				showAlertDialog("无联系电话");
			}
			break;	

		default:
			break;
		}
	}

	/**
	 * Sends a GET to SEARCH_URL with keyword, area pinyin and page size as query parameters and an
	 * Authorization header taken from AppConstants.currentEnvironment.
	 */
	private void searchInfo(final String keyword, String areaPinYin,
			String pageSize) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);

		params.addQueryStringParameter("keywords", keyword);
		params.addQueryStringParameter("areaPinYin", areaPinYin);
		params.addQueryStringParameter("pageSize", pageSize);

		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.SEARCH_URL, params,
				new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

					@Override
					 public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						QueryInfoListBean bean = CacheUtils.fromJson(
								responseInfo.result, QueryInfoListBean.class);
						// Any code other than 200 only shows the server message. The loading view
						// stays and nothing is displayed.
						if (bean.code == 200) {
							// 隐藏加载图标
							hideLoadingView();
							resultsLayout.setVisibility(View.VISIBLE);

							// The parsed data is cast straight to the list type shared with the
							// adapter and the pages.
							results = (ArrayList<QueryInfoListBean.QueryInfoBean>) bean.data;

							// With zero hits this screen closes and KeywordsActivity opens with
							// the same keyword; finish() only schedules the close, so starting the
							// intent afterwards still works.
							if (results.size() == 0) {
								// 隐藏通用搜索结果页面
								finish();
								// 如果没有搜索结果，跳转到友好界面
								Intent intent = new Intent(context, KeywordsActivity.class);
								intent.putExtra("keyword", keyword);
								ActivityLauncher.startIntent(context, intent);
							} else {
								// 通过适配器将所有信息显示到列表
								adapter = new InfoSearchAdapter(context, results);
								resultsList.setAdapter(adapter);

								// 将每条信息添加到滑动容器中
								populateResults(results);

								// 判断是否是第一次进入搜索页面，是则显示遮罩
								Boolean first = Boolean.valueOf(PrefsUtils
										.getBoolean(context, "searchFirst", true));
								if (first) {
									tipLayout.setVisibility(View.VISIBLE);
									// 加载引导图
									imageLoader2.displayImage("drawable://" + R.drawable.tip,
											tipImage);
									PrefsUtils.putBoolean2(context,
											"searchFirst", false);
								}
							}
						} else {
							CommonUtils.showToast(context, bean.msg);
						}
					}

					@Override
					public void onFailure(
							com.lidroid.xutils.exception.HttpException error, String msg) {
						// On failure, results stays null, so the collect and phone buttons do
						// nothing.
						hideLoadingView();
						CommonUtils.showToast(context, msg);
					}

				});
	}

	/**
	 * Adds one page per hit, in list order, which keeps page indexes aligned with results. Each
	 * page shows shop name, title, price or activity text, like count, summary and the first
	 * usable picture.
	 */
	public void populateResults(
			ArrayList<com.ju51.fuwu.bean.QueryInfoListBean.QueryInfoBean> results) {
		for (int i = 0; i < results.size(); i++) {
			// 设置条目布局的宽和高
			itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
			inflater = getLayoutInflater();
			
			// 加载条目布局
			View left = inflater.inflate(R.layout.item_search_content,null);
			
			// 为条目中的控件设置数据
			TextView shopNameText = (TextView) left.findViewById(R.id.item_search_content_shopname);
			shopNameText.setText(results.get(i).shopTitle_s);
			TextView titleText = (TextView) left.findViewById(R.id.item_search_content_tv_title);
			titleText.setText(results.get(i).title_s);
			
			final QueryInfoListBean.QueryInfoBean info = results.get(i);
			titleText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent infoDetailIntent = new Intent(context, InfoDetailActivity.class);
					infoDetailIntent.putExtra("infoId", info.infoId);
					ActivityLauncher.startIntent(context, infoDetailIntent);
				}
			});
			
			TextView activityText = (TextView) left.findViewById(R.id.item_search_content_iv_price);
			// Only joinActivity equal to "1" shows the activity title; any other value shows rent
			// and unit joined, e.g. "500" and "/m" become "500/m".
			if(results.get(i).joinActivity != null && results.get(i).joinActivity.equals("1")) {
				activityText.setText(results.get(i).activeTitle);
			} else {
				activityText.setText(results.get(i).rent_s + results.get(i).units_s);
			}
			//判断如果没有点赞，就隐藏点赞布局
			TextView likeText = (TextView) left.findViewById(R.id.item_search_content_iv_likeamount);
			RelativeLayout like = (RelativeLayout) left.findViewById(R.id.item_search_content_ll_like);
			// A like count of exactly "0" hides the whole like layout; any other string is shown
			// as is.
			if(!results.get(i).infoFavoriteCount.equals("0")){
				likeText.setText(results.get(i).infoFavoriteCount);
			} else {
				like.setVisibility(View.GONE);
			}
			
			TextView summaryText = (TextView) left.findViewById(R.id.item_search_content_tv_summary);
			summaryText.setText(results.get(i).infoContentSummary);

			
			// 取第一个非空的图片路径
			String imageUrl = null;
			// Picks the first of the four picture paths that is not blank after trimming, though
			// the untrimmed value is used. Example: picPath01_s is "  " and picPath02_s is
			// "a.jpg", so "a.jpg" is chosen. If all four are blank, no image is loaded.
			if (results.get(i).picPath01_s != null
					&& !"".equals(results.get(i).picPath01_s.trim())) {
				imageUrl = results.get(i).picPath01_s;
			} else if (results.get(i).picPath02_s != null
					&& !"".equals(results.get(i).picPath02_s.trim())) {
				imageUrl = results.get(i).picPath02_s;
			} else if (results.get(i).picPath03_s != null
					&& !"".equals(results.get(i).picPath03_s.trim())) {
				imageUrl = results.get(i).picPath03_s;
			} else if (results.get(i).picPath04_s != null
					&& !"".equals(results.get(i).picPath04_s.trim())) {
				imageUrl = results.get(i).picPath04_s;
			}
			ImageView logoImage = (ImageView) left.findViewById(R.id.item_search_content_iv_img);
			if (imageUrl != null) {
				// Stored paths are relative, so IMAGE_BASE_URL is prepended.
				imageLoader2.displayImage(AppConstants.IMAGE_BASE_URL + imageUrl,
						logoImage);
			}

			
			// 将条目布局添加到外层布局中
			itemLayout = new LinearLayout(this);
			// Each item gets its own wrapper with MATCH_PARENT width and height, and that wrapper
			// becomes one page of the scroll container.
			itemLayout.addView(left,itemParams);

			// 将外层布局添加到滑动容器中
			scrollView.addView(itemLayout);
			
		}
	}

	/**
	 * Shows a custom dialog with the number. OK fires ACTION_CALL, which dials directly rather
	 * than opening the dialer and needs the CALL_PHONE permission, then closes the dialog; cancel
	 * only closes it.
	 */
	private void callPhone(final String phone) {
		View dialogButtonsView = View.inflate(context,
				R.layout.alertdialog_phone, null);
		Button btn_ok = (Button) dialogButtonsView
				.findViewById(R.id.btn_ok);
		Button btn_cancle = (Button) dialogButtonsView
				.findViewById(R.id.btn_cancle);

		TextView show = (TextView) dialogButtonsView
				.findViewById(R.id.tv_phone);
		show.setText(phone);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				context.startActivity(intent);
				phoneDialog.dismiss();
			}
		});
		phoneDialog = new android.app.AlertDialog.Builder(context)
				.create();
		// Zero spacing lets the custom layout fill the dialog with no padding.
		phoneDialog.setView(dialogButtonsView, 0, 0, 0, 0);

		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();

			}
		});
		phoneDialog.show();
	}
	
	/**
	 * Posts the collect request as form body parameters. A null updateTime is sent as the text
	 * "null", because String.valueOf turns a null Long into that string.
	 */
	private void collectInfo(final String userId, final String shopId, String infoId,
			final String author, final String title, final String typeName, final Long updateTime, String connectAddr) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);

		params.addBodyParameter("collectionType", "info");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("shopId", shopId);
		params.addBodyParameter("infoId", infoId);
		params.addBodyParameter("author", author);
		params.addBodyParameter("title", title);
		params.addBodyParameter("typeName", typeName);
		params.addBodyParameter("updateTime", String.valueOf(updateTime));
		params.addBodyParameter("connectAddr", connectAddr);

		sendRequest(HttpRequest.HttpMethod.POST, AppConstants.COLLECTION_ADD_URL, params,
				new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						BaseBean bean = CacheUtils.fromJson(
								responseInfo.result, BaseBean.class);
						// Code 200 means newly collected and 156 means already collected; any
						// other code shows nothing.
						if (bean.code == 200) {
							CommonUtils.showToast(context, "信息收藏成功");
						} else if (bean.code == 156) {
							CommonUtils.showToast(context, "信息已经收藏");
						}
					}

					@Override
					public void onFailure(
							com.lidroid.xutils.exception.HttpException error, String arg1) {
						CommonUtils.showToast(context, "信息收藏失败");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 从登录页面返回后收藏当前信息
			case REQUEST_LOGIN_COLLECT:
				// If the user is still not logged in after returning, nothing is collected.
				if (CacheUtils.getUserInfo(context) == null) {
					return;
				}
				// Repeats the collect button's path for the page that was showing when login was
				// requested.
				QueryInfoListBean.QueryInfoBean newResult = results
						.get(scrollView.getmCurrentPage());
				String userId = CacheUtils.getUserInfo(context).userId;
				String shopId = newResult.shopId_s;
				String infoId = newResult.infoId;
				collectInfo(userId, shopId, infoId, newResult.userId_s,
						newResult.title_s, newResult.categoryTitle_s,
						newResult.updateAt_l != null && !"".equals(newResult.updateAt_l) ? Long
								.valueOf(newResult.updateAt_l) : null, "phone");
				// 发送收藏请求后跳转至详情页面
				Intent intent = new Intent(this, InfoDetailActivity.class);
				intent.putExtra("infoId", infoId);
				ActivityLauncher.startIntentWithTransition(this, intent);
				break;
			}
		}
	}

}
