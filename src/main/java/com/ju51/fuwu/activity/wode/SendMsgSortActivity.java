/*
 * Lets the user choose a category to publish in. initViews reads the cached user id and calls
 * loadCategories, whose success stores the user's top-level categories, reveals one tab for each
 * of the first three and loads the first category's subcategories through loadSortList.
 * loadSortList rebuilds sortItems and sets a fresh MapListAdapter on the list. Tapping a tab
 * highlights it and reloads the list for that category; tapping a row opens SendMsgActivity with
 * that row's id as "smallCategoryId". The right title button opens MySendActivity and closes this
 * screen.
 */
package com.ju51.fuwu.activity.wode;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.adapter.MapListAdapter;
import com.ju51.fuwu.bean.MyCategoriesBean;
import com.ju51.fuwu.bean.SortListBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendMsgSortActivity extends BaseActivity {

	protected static final String logTag = "SendMsgSortActivity";

	/**
	 * Read in initViews before the first request and reused when the categories are reloaded.
	 */
	private String currentUserId;
	
	@ViewInject(R.id.title_sendmsg_sort)
	private RelativeLayout titleLayout;

	@ViewInject(R.id.lv_my_sort)
	private ListView sortListView;

	@ViewInject(R.id.ll_sort1)
	private LinearLayout sort1Layout;

	@ViewInject(R.id.ll_sort2)
	private LinearLayout sort2Layout;

	@ViewInject(R.id.ll_sort3)
	private LinearLayout sort3Layout;

	@ViewInject(R.id.tv_msg_sort1)
	private TextView sort1Title;

	@ViewInject(R.id.tv_msg_sort2)
	private TextView sort2Title;

	@ViewInject(R.id.tv_msg_sort3)
	private TextView sort3Title;

	@ViewInject(R.id.iv_msg_sort1)
	private ImageView sort1Icon;

	@ViewInject(R.id.iv_msg_sort2)
	private ImageView sort2Icon;

	@ViewInject(R.id.iv_msg_sort3)
	private ImageView sort3Icon;

	private LinearLayout.LayoutParams layoutParams;

	/**
	 * Null until loadCategories gets a 200 reply; the tab handlers index it at 0, 1 and 2.
	 */
	private List<MyCategoriesBean.CategoriesBean> categories;

	private List<View> sortViews = new ArrayList<View>();

	/**
	 * Each map has "id" and "title"; its order matches the list rows, so onItemClick looks an item
	 * up by row position.
	 */
	private List<Map<String, String>> sortItems = new ArrayList<Map<String, String>>();

	@Override
	protected void initData() {
		setContentView(R.layout.activity_wde_sendmsgsort);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		setTitleBar("请选择发布类别", View.VISIBLE, View.VISIBLE, View.GONE);

		rightButton.setImageResource(R.drawable.news);

		sort2Layout.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void initViews() {
		startLoadingAnimation();
		// The user id must be set before loadCategories, which sends it as the "userId" query
		// parameter.
		currentUserId = CacheUtils.getCachedUser(context).userId;
		loadCategories();

		rightButton.setOnClickListener(this);

		sort1Layout.setOnClickListener(this);
		sort2Layout.setOnClickListener(this);
		sort3Layout.setOnClickListener(this);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, SendMsgActivity.class);
				// position indexes sortItems, which backs the adapter set in loadSortList.
				intent.putExtra("smallCategoryId", sortItems.get(position)
						.get("id"));
				ActivityLauncher.startIntent(context,intent);
			}
		});
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			ActivityLauncher.startActivity(context, MySendActivity.class);
			finish();
			break;

		case R.id.ll_sort1: {
			// Tab indexes 0 to 2 match the order in which loadCategories fills the three tabs;
			// loadCategories makes a tab visible only when that many categories exist.
			loadSortList(categories.get(0).id);

			sort2Layout.setBackgroundColor(Color.TRANSPARENT);
			sort1Layout.setBackgroundResource(R.drawable.fabuxinxi_xuanzhong);
			sort3Layout.setBackgroundColor(Color.TRANSPARENT);

		}
			break;

		case R.id.ll_sort2: {
			loadSortList(categories.get(1).id);

			sort1Layout.setBackgroundColor(Color.TRANSPARENT);
			sort2Layout.setBackgroundResource(R.drawable.fabuxinxi_xuanzhong);
			sort3Layout.setBackgroundColor(Color.TRANSPARENT);
		}
			break;

		case R.id.ll_sort3:
			loadSortList(categories.get(2).id);

			sort1Layout.setBackgroundColor(Color.TRANSPARENT);
			sort2Layout.setBackgroundColor(Color.TRANSPARENT);
			sort3Layout.setBackgroundResource(R.drawable.fabuxinxi_xuanzhong);
			break;
			
		case R.id.btn_again:
			// A network type of 0 is treated as no connection; otherwise the categories are
			// fetched again and the loading state is shown.
			if(CommonUtils.getNetworkType(context) == 0){
				CommonUtils.showToast(context, "当前没有网络");
			}else{
				loadCategories();
				
				showLoadingState();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 发送请求，获取当前用户的发布类别
	 */
	private void loadCategories() {
		RequestParams params = new RequestParams();
		// Every request here sends AppConstants.currentEnvironment as its Authorization header.
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("userId", currentUserId);

		sendRequest(HttpMethod.GET, AppConstants.GET_CATEGORIES_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						MyCategoriesBean bean = CacheUtils.parseCachedBean(
								responseInfo.result,
								MyCategoriesBean.class);

						// A code of 200 marks success; any other code shows the server's msg and
						// hides the loading view.
						if (bean.code == 200) {
							categories = bean.data;
							
							// With categories, the loading view is hidden later by loadSortList's
							// callback; with none it is hidden here, since no list request
							// follows.
							if (!categories.isEmpty()) {
								loadSortList(categories.get(0).id);
							} else {
								hideLoadingView();
							}

							// Each tab is revealed only if its index exists; with two categories,
							// tabs 1 and 2 are shown and tab 3 is left untouched.
							if(categories.size()>=1){
								sort1Layout.setVisibility(View.VISIBLE);
								
								sort1Title.setText(categories.get(0).title);
								// The logo address is IMAGE_BASE_URL followed directly by appLogo.
								imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + categories.get(0).appLogo,
										sort1Icon);
							}
							
							if(categories.size()>=2){
								sort2Layout.setVisibility(View.VISIBLE);
								
								sort2Title.setText(categories.get(1).title);
								imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + categories.get(1).appLogo,
										sort2Icon);
							}
							
							if(categories.size()>=3){
								sort3Layout.setVisibility(View.VISIBLE);
								
								sort3Title.setText(categories.get(2).title);
								imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + categories.get(2).appLogo,
										sort3Icon);
							}
						} else {
							CommonUtils.showToast(context, bean.msg);
							hideLoadingView();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						// A failed category request only hides the loading view; it does not show
						// the load-failed state that loadSortList shows.
						hideLoadingView();
					}
				});
	}

	/**
	 * 发送请求，获取分类列表
	 * 
	 * @param categoryId
	 */
	private void loadSortList(String categoryId) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("categoryId", categoryId);

		sendRequest(HttpMethod.GET, AppConstants.QUERY_CATEGORY_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						Log.i(logTag, responseInfo.result);
						SortListBean bean = CacheUtils.parseCachedBean(
								responseInfo.result,
								SortListBean.class);

						if (bean.code == 200) {
							List<SortListBean.SortBean> data = bean.data;

							// Cleared before refilling so switching tabs replaces the rows rather
							// than appending to them.
							sortItems.clear();

							for (SortListBean.SortBean sortBean : data) {
								Map<String, String> item = new HashMap<String, String>();
								item.put("id", sortBean.id);
								item.put("title", sortBean.title);

								sortItems.add(item);
							}

							// A new adapter is set on each load, so the list redraws from the
							// rebuilt sortItems.
							sortListView.setAdapter(new MapListAdapter(
									context, sortItems));
						} else {
							CommonUtils.showToast(context, bean.msg);
						}

						// Runs after both the success and the error-code branch.
						hideLoadingView();
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						hideLoadingView();
						// Unlike a failed category request, a failed list request also switches to
						// the load-failed state.
						showLoadFailState();
					}
				});
	}
}
