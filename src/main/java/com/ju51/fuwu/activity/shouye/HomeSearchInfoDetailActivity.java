/*
 * Shows a paged list of search results for one category, filtered by an optional keyword, a region
 * pinyin and an optional subcategory, with two dropdown popups for choosing the region and the
 * subcategory. initViews reads the selected province from the application object and the intent
 * extras, then starts the area list, sort list and first result page loading, and wires the
 * listeners. Every pull-down, scroll load, popup choice, retry, keyword clear and result from the
 * search screen calls loadInfoList with the shared filter fields plus page and isRefresh. The two
 * open flags and the popup visuals change together in resetAreaPopup and resetSortPopup, and
 * opening either popup closes the other.
 */
package com.ju51.fuwu.activity.shouye;

import android.app.Activity;
import android.content.Intent;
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
import com.ju51.fuwu.activity.search.InfoDetailActivity;
import com.ju51.fuwu.adapter.InfoListAdapter;
import com.ju51.fuwu.adapter.SelectableListAdapter;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.QueryInfoListBean;
import com.ju51.fuwu.bean.ShopAreaListBean;
import com.ju51.fuwu.bean.SortListBean;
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

/**
 * 搜索详情新闻详情列表
 */
public class HomeSearchInfoDetailActivity extends BaseActivity {
	// 关键字
	@ViewInject(R.id.tv_search)
	private TextView searchText;
	// 删除关键字按钮
	@ViewInject(R.id.ibtn_del)
	private ImageButton clearButton;
	// 新闻列表
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView listView;
	// 搜索框体
	@ViewInject(R.id.rl_search_sousuo)
	private RelativeLayout searchLayout;
	// 分类布局
	@ViewInject(R.id.ll_shopsort)
	private LinearLayout sortLayout;

	// 区域布局
	@ViewInject(R.id.ll_shoparea)
	private LinearLayout areaLayout;
	// 商店分类弹出层
	@ViewInject(R.id.popup_shopsort)
	private LinearLayout sortPopup;
	// 商店区域弹出层
	@ViewInject(R.id.popup_shoparea)
	private LinearLayout areaPopup;
	// 商店分类
	@ViewInject(R.id.tv_shops_sort)
	private TextView sortText;
	// 商店区域
	@ViewInject(R.id.tv_shops_area)
	private TextView areaText;
	// 带箭头的分类图标
	@ViewInject(R.id.iv_shops_sort)
	private ImageView sortArrow;
	// 带箭头的区域图标
	@ViewInject(R.id.iv_shops_area)
	private ImageView areaArrow;
	// 分类列表
	@ViewInject(R.id.lv_shopsort1)
	private ListView sortListView;
	// 区域列表
	@ViewInject(R.id.lv_shoparea)
	private ListView shopAreaList;

	/**
	 * Request code for the search screen; onActivityResult only acts on a RESULT_OK result that
	 * carries this code.
	 */
	private int requestCode = 100;
	// 分类列表标题
	private ArrayList<String> sortTitles = new ArrayList<String>();
	// 区域列表标题
	private ArrayList<String> areaTitles = new ArrayList<String>();
	// 当前页
	private int currentPage = 1;
	// 总页数
	private int totalPages;
	// 是否是刷新
	private boolean isRefresh = true;

	// 当前页
	private int page = 1;

	// 弹出层展开标志
	private boolean areaPopupOpen;
	/**
	 * Paired with areaPopupOpen; onViewClick reads these to decide between opening and closing,
	 * and the reset methods clear them.
	 */
	private boolean sortPopupOpen;

	// 包含标题和拼音的实体类
	private List<ShopAreaListBean.ShopArea> shopAreas;
	// 包含标题与id的实体类
	private List<SortListBean.SortBean> sortBeans;
	// 当前选中的小类Id
	private String subCategoryId;
	// 当前标题
	private String categoryTitle;
	// 区域ID
	private String areaId;
	// 类别ID
	private String categoryId;
	// 区域拼音
	private String areaPinYin;


	@ViewInject(R.id.btn_left)
	private ImageButton backButton4;
	@ViewInject(R.id.search_tv_title)
	private TextView titleText;

	// 默认的区域
	private Ju51AreaListBean.Ju51Bean selectedArea;
	// 弹出动画
	private Animation showAnim;
	// 收回动画
	private Animation hideAnim;
	// 获取总行数
	private int totalRows;
	// 新闻数据集合
	private ArrayList<QueryInfoListBean.QueryInfoBean> queryInfos;
	// 搜索关键字
	private String keywords;
	// 列表适配器
	private InfoListAdapter queryAdapter;
	// 分类适配器
	private SelectableListAdapter sortAdapter;
	// 区域适配器
	private SelectableListAdapter areaAdapter;

	/**
	 * Log tag used when logging the raw sort and area responses.
	 */
	protected static final String TAG="HomeSearchInfoDetailActivity";
	@Override
	protected void initData() {
		// The layout must be set before ViewUtils.inject, because injection looks up each
		// @ViewInject id in the inflated view tree.
		setContentView(R.layout.activity_home_search_detail);
		// 使用 ViewUtils 完成 View 注入
		ViewUtils.inject(this);
	}

	@Override
	protected void initViews() {
		// These clicks are all handled in onViewClick.
		clearButton.setOnClickListener(this);
		backButton4.setOnClickListener(this);
		searchText.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		// Paging comes from scroll loading rather than a pull-up gesture, and setHasMoreData in
		// the success callback decides whether more can be loaded.
		listView.setPullLoadEnabled(false);// 上拉加载关闭
		listView.setScrollLoadEnabled(true); // 允许滚动到底部自动加载
		startLoadingAnimation();
		// 初始化弹出动画
		showAnim = AnimationUtils.loadAnimation(context, R.anim.scale_in);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.scale_out);

		queryInfos = new ArrayList<QueryInfoListBean.QueryInfoBean>();

		// 设置区域
		if (((MyApplacation) getApplicationContext()).getSelectedProvince() != null) {
			selectedArea = ((MyApplacation) getApplicationContext()).getSelectedProvince();
			areaId = selectedArea.id;
			// The load is asynchronous, so areaTitles stays empty until its success callback runs.
			loadAreaList(areaId);
			areaPinYin = selectedArea.pinyin;
		}

		Intent intent = getIntent();
		categoryId = intent.getStringExtra("categoryId");
		categoryTitle = intent.getStringExtra("categoryTitle");
		keywords = intent.getStringExtra("keywords");
		// A null keywords extra means no keyword filter, and the clear button keeps its layout
		// default.
		if(keywords!=null){
			clearButton.setVisibility(View.VISIBLE);
			searchText.setText(keywords);
		}
		// subCategoryId is still null at this point, so the first page covers the whole category.
		loadSortList(categoryId);
		titleText.setText(categoryTitle);
		// 设置点击某一条新闻跳转到新闻详情
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
											int pos, long arg3) {
						Intent intent = new Intent(context,
								InfoDetailActivity.class);
						// The clicked position is used directly as the index into queryInfos, the
						// same list the adapter shows.
						intent.putExtra("infoId", queryInfos.get(pos).infoId);
						ActivityLauncher.startIntent(context,
								intent);

					}
				});
		// 设置监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 with isRefresh true, so the success callback
				// replaces the list instead of appending.
				isRefresh = true;
				page = 1;
				loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// The next page comes from currentPage, the page the server last reported, not
				// from the page field. If the server returned currentPage 2, this requests page 3,
				// and isRefresh false makes the callback append.
				page = currentPage + 1;
				loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
			}
		});

		// First load, using the field defaults: page 1 and isRefresh true.
		loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);

		// 设置区域弹出层
		setupAreaPopup();
		// 设置商店分类
		setupSortPopup();
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {

			case R.id.btn_left_search:
			// Both popups are closed before leaving so that their state is not left open.
			case R.id.btn_left:
				resetAreaPopup();
				resetSortPopup();
				finish();
				break;
			case R.id.tv_search: // 跳转到搜索界面
				resetAreaPopup();
				resetSortPopup();
				Intent intent = new Intent(context,
						HomeInfoSearchActivity.class);
				intent.putExtra("keywords", keywords);
				intent.putExtra("areaPinYin", areaPinYin);
				intent.putExtra("categoryId", categoryId);
				intent.putExtra("subCategoryId", subCategoryId);
				// The search screen gets the current filters, and onActivityResult picks up the
				// keywords it returns.
				ActivityLauncher.startActivityForResult(this, intent, requestCode);
				break;

			case R.id.ibtn_del: // 删除关键字
				resetAreaPopup();
				resetSortPopup();
				// Clearing the keyword resets to page 1 as a refresh and reloads with keywords set
				// to null.
				clearButton.setVisibility(View.GONE);
				searchText.setText("");
				keywords = null;
				isRefresh = true;
				page = 1;
				loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
				break;
			case R.id.ll_shopsort: // 商铺分类
				// Opening the sort popup closes the area popup first, so at most one popup is
				// shown at a time.
				if (!sortPopupOpen) {
					resetAreaPopup();
					sortText.setTextColor(getResources().getColor(R.color.popup_text_title_color));
					sortLayout.setBackgroundResource(R.drawable.fenleixuanzhong1);
					sortArrow.setBackgroundResource(R.drawable.xiangxiajiantou2);
					sortPopupOpen = true;
					sortPopup.setVisibility(View.VISIBLE);
					sortPopup.startAnimation(showAnim);
				} else {
					sortPopup.startAnimation(hideAnim);
					resetSortPopup();
				}
				break;
			case R.id.ll_shoparea:
				// 商店区域
				if (!areaPopupOpen) {
					resetSortPopup();
					areaText.setTextColor(getResources().getColor(R.color.popup_text_title_color));
					areaLayout.setBackgroundResource(R.drawable.fenleixuanzhong2);
					areaArrow.setBackgroundResource(R.drawable.xiangxiajiantou2);
					areaPopup.setVisibility(View.VISIBLE);
					areaPopupOpen = true;
					areaPopup.startAnimation(showAnim);
				} else {
					areaPopup.startAnimation(hideAnim);
					resetAreaPopup();
				}
				break;

			case R.id.btn_again: // 点击重试

				// A network type of 0 is treated as no network.
				if (CommonUtils.getNetworkType(context) == 0) {
					CommonUtils.showToast(context, "当前没有网络");
				} else {
					showLoadingState();
					// Retries with the current page and isRefresh values. The area and sort lists
					// are requested again only if their titles are empty, because any successful
					// load leaves at least the leading "全部" entry.
					loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
					if (areaTitles.size() == 0) {
						loadAreaList(areaId);
					}
					if (sortTitles.size() == 0) {
						loadSortList(categoryId);
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * 重置区域选择界面
	 */
	private void resetAreaPopup() {
		// Restores the closed look. It can be called when the popup is already closed, which the
		// click handlers rely on.
		areaPopupOpen = false;
		areaLayout.setBackgroundColor(Color.TRANSPARENT);
		areaArrow.setBackgroundResource(R.drawable.xiangxiajiantou1);
		areaPopup.setVisibility(View.GONE);
		areaText.setTextColor(getResources().getColor(R.color.shops_text_color));
	}

	/**
	 * 重置分类界面
	 */
	private void resetSortPopup() {
		sortPopupOpen = false;
		sortLayout.setBackgroundColor(Color.TRANSPARENT);
		sortArrow.setBackgroundResource(R.drawable.xiangxiajiantou1);
		sortPopup.setVisibility(View.GONE);
		sortText.setTextColor(getResources().getColor(R.color.shops_text_color));
	}

	/**
	 * 查询新闻列表 areaPinYin : 区域拼音 categoryId : 类别id subCategoryId : 小类别id isRefresh :
	 * 是否刷新
	 */
	public void loadInfoList(String keywords, String areaPinYin,
							 String categoryId, String subCategoryId, final boolean isRefresh, int page) {

		RequestParams params = new RequestParams();
		// Every request in this class sends AppConstants.currentEnvironment as the Authorization
		// header.
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("page", String.valueOf(page));
		params.addQueryStringParameter("keywords", keywords);
		params.addQueryStringParameter("areaPinYin", areaPinYin);
		params.addQueryStringParameter("categoryId", categoryId);
		params.addQueryStringParameter("smallCategoryId", subCategoryId);

		sendRequest(listView, HttpRequest.HttpMethod.GET,
				AppConstants.SEARCH_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						listView.setVisibility(View.VISIBLE);

						// Stays true when the response code is not 200, so the list still allows
						// loading after an error message.
						boolean hasMoreData = true;
						QueryInfoListBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, QueryInfoListBean.class);
						if (bean.code == 200) {
							// This isRefresh is the final parameter captured by the callback, not
							// the field. The value at request time therefore decides between
							// clearing and appending, even if the field changes before the
							// response arrives.
							if (isRefresh) {
								queryInfos.clear();
								queryInfos.addAll(bean.data);
								updateRefreshLabel();
							} else {
								queryInfos.addAll(bean.data);

							}
							// 保存当前页
							currentPage = bean.currentPage;
							// 总页数
							totalPages = bean.totalPages;
							// 总行数
							totalRows = bean.totalRows;
							// 列表适配器
							if (queryAdapter == null) {
								queryAdapter = new InfoListAdapter(context,
										queryInfos);
								listView.getRefreshableView()
										.setAdapter(queryAdapter);
							} else {
								queryAdapter.notifyDataSetChanged();
							}
							// 判断是否还有更多数据
							if (totalRows <= 20
									|| currentPage == totalPages) {
								hasMoreData = false;
							} else {
								hasMoreData = true;
							}

						} else {
							CommonUtils.showToast(context, bean.msg);
						}
						// 加载完成
						finishLoading();
						listView.setHasMoreData(hasMoreData);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * 获取分类列表新闻类别
	 */
	public void loadSortList(String categoryId) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("categoryId", categoryId);

		sendRequest(HttpRequest.HttpMethod.GET,
				AppConstants.QUERY_CATEGORY_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.i(TAG,"SortList:"+responseInfo.result);
						SortListBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, SortListBean.class);
						if (bean.code == 200) {
							sortTitles.clear();
							// Index 0 is the "all" entry, so list position pos maps to
							// sortBeans.get(pos - 1); for example, position 3 maps to
							// sortBeans[2].
							sortTitles.add(0, "全部");

							sortBeans = bean.data;
							for (SortListBean.SortBean sortBean : sortBeans) {
								sortTitles.add(sortBean.title);
							}
							// A new adapter is built on each successful load, and the selection
							// goes back to the first row.
							sortAdapter = new SelectableListAdapter(context,
									sortTitles);
							sortListView.setAdapter(sortAdapter);
							sortAdapter.setSelectedPosition(0);
							sortAdapter.notifyDataSetInvalidated();
						} else {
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
	 * 获取区域列表
	 */
	public void loadAreaList(String areaId) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("areaId", areaId);

		sendRequest(HttpRequest.HttpMethod.GET,
				AppConstants.GET_NEXT_STEP_LIST_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG,"Area"+responseInfo.result);
						ShopAreaListBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, ShopAreaListBean.class);

						if (bean.code == 200) {
							shopAreas = bean.data;
							// 获取区域列表标题
							areaTitles.clear();
							// Same layout as the sort list: position pos maps to shopAreas.get(pos
							// - 1), with position 0 as "all".
							areaTitles.add(0, "全部");
							for (ShopAreaListBean.ShopArea area : shopAreas) {
								areaTitles.add(area.title);
							}

							areaAdapter = new SelectableListAdapter(context,
									areaTitles);
							shopAreaList.setAdapter(areaAdapter);
							areaAdapter.setSelectedPosition(0);
							areaAdapter.notifyDataSetInvalidated();
						} else {
							Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT)
									.show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CommonUtils.showToast(context, msg);
					}
				});

	}

	/**
	 * 初始化区域弹出层
	 */
	private void setupAreaPopup() {
		// A transparent selector removes the default press highlight; the chosen row is marked
		// through the adapter's selected position instead.
		shopAreaList.setSelector(new ColorDrawable(0)); // 去除选中底色
		shopAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
									long arg3) {

				areaAdapter.setSelectedPosition(pos);
				areaAdapter.notifyDataSetInvalidated();
				// 第一行区域更换为上一级中选中的
				if (pos == 0) {
					areaPinYin = selectedArea.pinyin;
					areaText.setText("区域");
				} else {
					areaPinYin = shopAreas.get(pos - 1).pinyin;
					areaText.setText(areaTitles.get(pos));
				}
				// Any region choice restarts at page 1 as a refresh, scrolls the list to the top,
				// reloads and closes the popup.
				page = 1;
				isRefresh = true;
				showLoadingView();
				listView.getRefreshableView().setSelection(0);
				loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
				resetAreaPopup();
			}
		});

		areaPopup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				// A touch below the list's height, in the popup area under the list, closes the
				// popup. Returning true consumes every touch so that none reaches the views
				// behind.
				if (motionEvent.getY() > shopAreaList.getHeight()) {
					resetAreaPopup();
					areaPopup.startAnimation(hideAnim);
				}
				return true;
			}
		});
	}

	/**
	 * 商店分类
	 */
	private void setupSortPopup() {
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
									long arg4) {

				sortAdapter.setSelectedPosition(pos);
				sortAdapter.notifyDataSetInvalidated();
				page = 1;
				isRefresh = true;
				// 加载新的类别的新闻列表
				showLoadingView();
				listView.getRefreshableView().setSelection(0);
				// "All" clears subCategoryId, so the query covers the whole category again.
				if (pos == 0) {
					sortText.setText("分类");
					subCategoryId = null;
					loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
				} else {
					sortText.setText(sortTitles.get(pos));
					subCategoryId = sortBeans.get(pos - 1).id;
					loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
				}
				resetSortPopup();
			}
		});

		sortPopup.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Same behaviour as the area popup: a touch below the list closes the popup, and
				// all touches are consumed.
				if (event.getY() > sortListView.getHeight()) {
					resetSortPopup();
					sortPopup.startAnimation(hideAnim);
				}
				return true;
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back first closes any open popup, and only a back press with both popups closed leaves
		// the screen.
		if (areaPopup.getVisibility() == View.VISIBLE
				|| sortPopup.getVisibility() == View.VISIBLE) {

			resetAreaPopup();
			resetSortPopup();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 刷新完成以更新刷新时间
	 */
	private void updateRefreshLabel() {
		// 获取当前时间
		String updateTime = CommonUtils.getCurrentTime();
		// 设置下拉刷新时间
		listView.setLastUpdatedLabel(updateTime);
	}

	/**
	 * 停止加载动画
	 */
	private void finishLoading() {
		hideLoadingView();
		// Both completion calls are made so that whichever refresh indicator started the load is
		// stopped.
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
	}

	/**
	 * 搜索完成后，回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with another request code or without RESULT_OK are ignored, and a null Intent
		// returns early.
		if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
			if (data == null) {
				return;
			}
			// A missing keywords extra clears the keyword filter. Both branches reload from page 1
			// as a refresh.
			keywords = data.getStringExtra("keywords");
			isRefresh = true;
			page = 1;
			if (keywords != null) {
				clearButton.setVisibility(View.VISIBLE);
				CommonUtils.showToast(context, keywords);
				loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
				searchText.setText(keywords);
			} else {
				searchText.setText("");
				loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
			}
		}
	}
}
