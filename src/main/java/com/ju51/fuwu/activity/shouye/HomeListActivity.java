/*
 * Shows a paged, pull-to-refresh list of results for a category, filtered by area, subcategory and
 * keywords, with two dropdown popups for picking the area and the subcategory. Results,
 * subcategories and areas are each read cache first. The load method looks up a SQLite row keyed
 * by the request URL plus its query string and renders a hit at once; when online it then
 * re-fetches on a new thread to overwrite that row. A miss goes to a fetch that inserts the row
 * and then renders. Filter and paging state lives in fields, and popup selections, the search
 * result and the delete button reset the page and refresh mode before calling loadInfoList again.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.search.InfoDetailActivity;
import com.ju51.fuwu.adapter.InfoListAdapter;
import com.ju51.fuwu.adapter.SelectableListAdapter;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.QueryInfoListBean;
import com.ju51.fuwu.bean.ShopAreaListBean;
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

/**
 * 信息列表页面
 */
public class HomeListActivity extends BaseActivity {
    protected static final String TAG = "HomeListActivity";
    @ViewInject(R.id.tv_shops_area)
    private TextView areaTextView;
    @ViewInject(R.id.iv_shops_area)
    private ImageView arrowImageView;
    @ViewInject(R.id.tv_shops_sort)
    private TextView sortTextView;
    @ViewInject(R.id.iv_shops_sort)
    private ImageView sortArrowImage;
    @ViewInject(R.id.btn_left)
    private ImageButton backButton3;
    @ViewInject(R.id.btn_title_left)
    private Button titleLeftButton;
    @ViewInject(R.id.btn_title_right)
    private Button titleRightButton;
    @ViewInject(R.id.btn_right)
    private ImageButton rightButton2;
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView pullRefreshListView;
    @ViewInject(R.id.rl_search)
    private RelativeLayout searchLayout;
    @ViewInject(R.id.ll_pull_info)
    private LinearLayout pullInfoLayout;
    @ViewInject(R.id.lv_shoparea)
    private ListView areaListView;
    @ViewInject(R.id.lv_shopsort1)
    private ListView sortListView;
    @ViewInject(R.id.tv_search)
    private TextView searchTextView;
    @ViewInject(R.id.btn_left_search)
    private ImageButton leftSearchButton;
    @ViewInject(R.id.ibtn_del)
    private ImageButton deleteButton;
    @ViewInject(R.id.rl_titlebar)
    private RelativeLayout titleBarLayout;
    @ViewInject(R.id.rl_search_sousuo)
    private RelativeLayout searchBarLayout;
    @ViewInject(R.id.popup_shopsort)
    private LinearLayout sortPopupLayout;
    @ViewInject(R.id.popup_shoparea)
    private LinearLayout areaPopupLayout;
    @ViewInject(R.id.ll_shopsort)
    private LinearLayout sortLayout;
    @ViewInject(R.id.ll_shoparea)
    private LinearLayout areaLayout;
    /**
     * True when the next loaded page replaces the list (first load, pull-down, new filter) and
     * false when a pull-up appends it. The load methods take the mode as a parameter, so this
     * field only remembers it for the retry button.
     */
    private boolean isRefresh = true;
    /**
     * Page number reported by the last rendered response, not the one requested. A pull-up asks
     * for this plus one, so after a page 2 response a pull-up requests page 3.
     */
    private int currentPage = 1;
    /**
     * Totals and page size are copied from each rendered response and are used only to decide
     * whether more pages exist.
     */
    private int totalPages;
    private int totalRows;
    private int pageSize;
    /**
     * Page requested by the most recent load call. Filter changes reset it to 1, and the retry
     * button reuses it unchanged.
     */
    private int page;
    private String categoryId;
    /**
     * Subcategory filter, sent as smallCategoryId. It comes from the intent and is replaced or
     * cleared by the subcategory popup.
     */
    private String subCategoryId;
    /**
     * Id of the selected province, used only as the parameter for loading its area list.
     */
    private String areaId;
    /**
     * Area popup rows: index 0 is the all entry and index i (i ≥ 1) is shopAreas[i - 1]. While
     * this is empty, the retry button reloads the area list.
     */
    private ArrayList<String> areaTitles = new ArrayList<String>();
    /**
     * Subcategory popup rows with the same offset: index i (i ≥ 1) is sortBeans[i - 1]. While this
     * is empty, the retry button reloads the subcategories.
     */
    private ArrayList<String> sortTitles = new ArrayList<String>();
    /**
     * Areas behind areaTitles, used to turn a tapped popup row back into its pinyin.
     */
    private List<ShopAreaListBean.ShopArea> shopAreas;
    /**
     * Province held by the application object. Its pinyin is the area filter used for the all
     * entry of the area popup.
     */
    private Ju51AreaListBean.Ju51Bean currentArea;
    private String title;
    private String sortName;
    /**
     * Area filter sent with each results request: the province pinyin at start, or the pinyin of a
     * chosen area.
     */
    private String areaPinYin;
    /**
     * Search keywords returned by the search screen. Null means no keyword filter and goes with
     * the normal title bar.
     */
    private String keywords;
    /**
     * Backing list of infoAdapter. It is cleared and refilled in place rather than replaced,
     * because the adapter keeps this same object and is only notified of changes.
     */
    private ArrayList<QueryInfoListBean.QueryInfoBean> infoList;
    private InfoListAdapter infoAdapter;
    /**
     * Open flags for the two popups. At most one is set, because opening one popup hides the other
     * first.
     */
    private boolean areaPopupShown;
    private boolean sortPopupShown;
    /**
     * Subcategories behind sortTitles, used to turn a tapped popup row into its id.
     */
    private List<SortListBean.SortBean> sortBeans;
    /**
     * Row to preselect in the subcategory popup, read from the intent's position extra with 0 as
     * the default.
     */
    private int initialPosition;
    /**
     * Popup adapters are rebuilt on each fill of their list, and the item listeners use whichever
     * adapter is current.
     */
    private SelectableListAdapter sortAdapter;
    private SelectableListAdapter areaAdapter;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Request code for the search screen; onActivityResult ignores results carrying any other
     * code.
     */
    private int searchRequestCodeValue = 100;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_home_list);
        ViewUtils.inject(this);
        // These two calls inject again with each popup layout as the view root, so they rely on
        // the first pass having already set sortPopupLayout and areaPopupLayout.
        ViewUtils.inject(this, sortPopupLayout);
        ViewUtils.inject(this, areaPopupLayout);
    }

    @Override
    protected void initViews() {
        backButton3.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        searchBarLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        leftSearchButton.setOnClickListener(this);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setScrollLoadEnabled(true);
        startLoadingAnimation();
        infoList = new ArrayList<QueryInfoListBean.QueryInfoBean>();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        categoryId = intent.getStringExtra("categoryId");
        subCategoryId = intent.getStringExtra("subCategoryId");
        sortName = intent.getStringExtra("sortName");
        initialPosition = intent.getIntExtra("position", 0);
        // The area list is loaded only when the application already holds a selected province;
        // otherwise areaPinYin and areaId stay null.
        if (((MyApplacation) getApplicationContext()).getSelectedProvince() != null) {
            currentArea = ((MyApplacation) getApplicationContext()).getSelectedProvince();
            areaPinYin = currentArea.pinyin;
            areaId = currentArea.id;
            loadAreaList(areaId);
        }
        // Subcategories are loaded for the category whether or not a province is set.
        loadSortList(categoryId);
        keywords = null;
        page = 1;
        sortTextView.setText(sortName);
        // Opens the detail screen for the tapped row, handing over the whole loaded list and the
        // row's index along with its id.
        pullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, InfoDetailActivity.class);
                intent.putExtra("infoId", infoList.get(position).infoId);
                intent.putExtra("queryList", infoList);
                intent.putExtra("position", position);
                ActivityLauncher.startIntent(HomeListActivity.this.context, intent);
            }
        });
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 1 and replaces the list.
                isRefresh = true;
                page = 1;
                loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载下一页,追加到列表末尾
                isRefresh = false;
                // Example: after a response with currentPage 2, this requests page 3 and appends
                // its rows.
                page = currentPage + 1;
                loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
            }
        });

        // Initial load: page 1, no keywords, replace mode.
        loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
        setupAreaListeners();
        setupSortListeners();
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // The title bar's back button and the search bar's btn_left_search both close the
            // screen.
            case R.id.btn_left:
                finish();
                break;
            // Opens HomeShopActivity with the current area, category and subcategory, after
            // closing both popups.
            case R.id.btn_title_right:
                hideAreaPopup();
                hideSortPopup();
                Intent mapIntent = new Intent(context, HomeShopActivity.class);
                mapIntent.putExtra("areaPinYin", areaPinYin);
                mapIntent.putExtra("categoryId", categoryId);
                mapIntent.putExtra("subCategoryId", subCategoryId);
                ActivityLauncher.startIntent(context, mapIntent);
                break;
            // The right button and the search bar both open the search screen for a result,
            // passing the current filters and keywords. The reply is handled in onActivityResult.
            case R.id.btn_right:
                hideAreaPopup();
                hideSortPopup();
                Intent searchIntent = new Intent(context, HomeInfoSearchActivity.class);
                searchIntent.putExtra("keywords", keywords);
                searchIntent.putExtra("areaPinYin", areaPinYin);
                searchIntent.putExtra("categoryId", categoryId);
                searchIntent.putExtra("subCategoryId", subCategoryId);
                ActivityLauncher.startActivityForResult(this, searchIntent, searchRequestCodeValue);
                break;
            case R.id.btn_left_search:
                finish();
                break;
            case R.id.rl_search_sousuo:
                hideAreaPopup();
                hideSortPopup();
                Intent intent = new Intent(context, HomeInfoSearchActivity.class);
                intent.putExtra("areaPinYin", areaPinYin);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("subCategoryId", subCategoryId);
                intent.putExtra("keywords", keywords);
                ActivityLauncher.startActivityForResult(this, intent, searchRequestCodeValue);
                break;
            // Clears the keyword filter and reloads page 1 in replace mode, then swaps the search
            // bar back for the title bar.
            case R.id.ibtn_del:  //删除
                hideAreaPopup();
                hideSortPopup();
                searchTextView.setText("");
                keywords = null;
                page = 1;
                isRefresh = true;
                deleteButton.setVisibility(View.GONE);
                loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
                titleBarLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                break;
            // Toggles the subcategory popup. When open, the hide animation starts and the popup is
            // set GONE at once. When closed, the area popup is closed first so only one stays
            // open, the tab is highlighted, and the popup is made visible before the show
            // animation starts.
            case R.id.ll_shopsort:
                if (sortPopupShown) {   //点击了同一个
                    sortPopupLayout.startAnimation(hideAnimation);
                    hideSortPopup();
                } else {
                    hideAreaPopup();
                    sortTextView.setTextColor(getResources().getColor(R.color.popup_text_title_color));
                    sortLayout.setBackgroundResource(R.drawable.fenleixuanzhong1);
                    sortArrowImage.setBackgroundResource(R.drawable.xiangxiajiantou2);
                    sortPopupShown = true;
                    sortPopupLayout.setVisibility(View.VISIBLE);
                    sortPopupLayout.startAnimation(showAnimation);
                }
                break;
            // Same toggle for the area popup, which closes the subcategory popup before opening.
            case R.id.ll_shoparea:
                if (areaPopupShown) {
                    areaPopupLayout.startAnimation(hideAnimation);
                    hideAreaPopup();
                } else {
                    hideSortPopup();
                    areaTextView.setTextColor(getResources().getColor(R.color.popup_text_title_color));
                    areaLayout.setBackgroundResource(R.drawable.fenleixuanzhong2);
                    arrowImageView.setBackgroundResource(R.drawable.xiangxiajiantou2);
                    areaPopupLayout.setVisibility(View.VISIBLE);
                    areaPopupShown = true;
                    areaPopupLayout.startAnimation(showAnimation);
                }
                break;
            // Retry. With network type 0, the case the toast reports as no network, nothing is
            // reloaded. Otherwise it repeats the last results request with its page and mode, and
            // reloads the area or subcategory list only if it was never filled.
            case R.id.btn_again:
                if (CommonUtils.getNetworkType(this.context) == 0) {
                    CommonUtils.showToast(context, "当前没有网络");
                    return;
                }
                showLoadingState();
                showLoadingView();
                loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
                if (areaTitles.size() == 0) {
                    loadAreaList(areaId);
                }
                if (sortTitles.size() == 0) {
                    loadSortList(categoryId);
                }

                break;
        }
    }

    /**
     * 加载信息列表
     */
    public void loadInfoList(final String keywords, final String areaPinYin, final String categoryId, final
    String subCategoryId, final boolean isRefresh, final int page) {
        // The query is built in the same order (page, keywords, areaPinYin, categoryId,
        // smallCategoryId) as in requestInfoList and updateInfoListCache. The cache key is the
        // string form of this parameter list, so a different order would give a different key and
        // miss the stored row.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("keywords", keywords);
        params.addQueryStringParameter("areaPinYin", areaPinYin);
        params.addQueryStringParameter("categoryId", categoryId);
        params.addQueryStringParameter("smallCategoryId", subCategoryId);
        pullRefreshListView.setVisibility(View.VISIBLE);
        String url = AppConstants.SEARCH_URL;
        // The key covers only the URL and the query parameters; the Authorization header added in
        // the request methods is not part of it.
        String cacheKey = url + "?" + params.getQueryStringParams().toString();
        // Each key gets its own database file, named by CacheDbHelper.getFileName from the key,
        // and the row is then looked up by its KEY column.
        CacheDbHelper helper = new CacheDbHelper(this, CacheDbHelper.getFileName(cacheKey), null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[]{"VALUE"}, "KEY = ?", new String[]{cacheKey},
                null, null, null);
        //没有就发送请求,并缓存起来.并根据返回值处理逻辑.
        if (cursor.moveToNext()) {
            // Cache hit: the database is closed before parsing, and the row is rendered
            // immediately.
            Log.i(TAG, "enter infoList cache model");
            String infoListJSONString = cursor.getString(0);
            cursor.close();
            db.close();
            helper.close();
            QueryInfoListBean infoListBean = CacheUtils.parseCachedBean(infoListJSONString, QueryInfoListBean.class);
            // Paging counters come from the cached response, so a stale row reports stale totals
            // until the background refresh rewrites it and the page is loaded again.
            currentPage = infoListBean.currentPage;
            totalPages = infoListBean.totalPages;
            totalRows = infoListBean.totalRows;
            pageSize = infoListBean.pageSize;
            // Replace mode clears and refills the shared list and stamps the refresh label. Append
            // mode adds the page after the existing rows.
            if (isRefresh) {
                infoList.clear();
                infoList.addAll(infoListBean.data);
                updateRefreshTime();
            } else {
                infoList.addAll(infoListBean.data);
            }
            // The adapter is created on the first render and bound to infoList; later renders only
            // notify it.
            if (infoAdapter == null) {
                infoAdapter = new InfoListAdapter(context, infoList);
                pullRefreshListView.getRefreshableView().setAdapter(infoAdapter);
            } else {
                infoAdapter.notifyDataSetChanged();
            }
            // More pages exist only when the total exceeds one page and the current page is not
            // the last. Example: with totalRows 45, pageSize 20 and totalPages 3, this is true at
            // currentPage 2 and false at 3. With totalRows 15 and pageSize 20, it is false at
            // once.
            boolean hasMore = totalRows > pageSize && currentPage != totalPages;
            stopRefreshing();
            pullRefreshListView.setHasMoreData(hasMore);
            // The refreshed row is not rendered; newer data appears only on a later load with the
            // same parameters.
            if (CommonUtils.getNetworkType(this.context) != 0) {
                //再开启一个网络请求,更新之前缓存的数据.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateInfoListCache(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
                    }
                }).start();

            }

        } else {
            // Cache miss: close the database and go to the network. The fetch inserts the row that
            // later calls with these parameters will hit.
            cursor.close();
            db.close();
            helper.close();
            requestInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);

        }
    }

    /**
     * 更新InfoList缓存
     */
    private void updateInfoListCache(final String keywords, final String areaPinYin, final String categoryId, final
    String subCategoryId, boolean isRefresh, final int page) {
        // Re-fetches one results page and overwrites its stored row, leaving the list on screen as
        // it is.
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("keywords", keywords);
        params.addQueryStringParameter("areaPinYin", areaPinYin);
        params.addQueryStringParameter("categoryId", categoryId);
        params.addQueryStringParameter("smallCategoryId", subCategoryId);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.SEARCH_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                QueryInfoListBean infoListBean = CacheUtils.parseCachedBean(responseInfo.result, QueryInfoListBean
                        .class);
                Log.i(TAG, "infoList:" + responseInfo.result);
                // Only a 200 response with at least one row replaces the cache, so an empty or
                // failed reply keeps the older stored page.
                if (infoListBean.code == 200 && infoListBean.data.size() > 0) {
                    //先将网页的返回换成字符串,再放入数据库中
                    String key = AppConstants.SEARCH_URL + "?" + params.getQueryStringParams().toString();
                    CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(key), null, 1);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // Stored with &nbsp; turned into spaces, matching what requestInfoList stores,
                    // so cached and fresh pages read the same.
                    values.put("VALUE", responseInfo.result.replace("&nbsp;", " "));
                    // update rewrites only an existing KEY row. This method runs only from the
                    // cache-hit branch of loadInfoList, so that row exists.
                    db.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[]{key});
                    db.close();
                    helper.close();
                }

            }

            // A failed refresh leaves the cached row unchanged.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    private void requestInfoList(String keywords, final String areaPinYin, String categoryId, String subCategoryId,
                                 final boolean isRefresh, final int page) {
        if (CommonUtils.getNetworkType(context) != 0) {
            final RequestParams params = new RequestParams();
            params.addHeader("Authorization", AppConstants.currentEnvironment);
            params.addQueryStringParameter("page", String.valueOf(page));
            params.addQueryStringParameter("keywords", keywords);
            params.addQueryStringParameter("areaPinYin", areaPinYin);
            params.addQueryStringParameter("categoryId", categoryId);
            params.addQueryStringParameter("smallCategoryId", subCategoryId);
            sendRequest(pullRefreshListView, HttpRequest.HttpMethod.GET, AppConstants.SEARCH_URL, params, new
                    RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            pullRefreshListView.setVisibility(View.VISIBLE);
                            // &nbsp; is replaced before parsing and before storing, so the cached
                            // text and the rendered text match.
                            responseInfo.result = responseInfo.result.replace("&nbsp;", " ");
                            final QueryInfoListBean infoListBean = CacheUtils.parseCachedBean(responseInfo.result,
                                    QueryInfoListBean
                                            .class);
                            Log.i(TAG, responseInfo.result);
                            // Only a 200 response is cached and rendered. Any other code shows the
                            // server's message and stops the indicators, leaving the list as it
                            // was.
                            if (infoListBean.code == 200) {
                                String key = AppConstants.SEARCH_URL + "?" + params.getQueryStringParams().toString();
                                CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(key), null,
                                        1);
                                SQLiteDatabase db = helper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("VALUE", responseInfo.result);
                                values.put("KEY", key);
                                // insert adds a new row under the key. This method is called only
                                // from the cache-miss branch of loadInfoList.
                                db.insert(CacheDbHelper.TABLE_NAME, null, values);
                                db.close();
                                helper.close();

                                // From here, the render steps match the cache-hit branch of
                                // loadInfoList.
                                currentPage = infoListBean.currentPage;
                                totalPages = infoListBean.totalPages;
                                totalRows = infoListBean.totalRows;
                                pageSize = infoListBean.pageSize;
                                if (isRefresh) {
                                    infoList.clear();
                                    infoList.addAll(infoListBean.data);
                                    updateRefreshTime();
                                } else {
                                    infoList.addAll(infoListBean.data);
                                }
                                if (infoAdapter == null) {
                                    infoAdapter = new InfoListAdapter(context, infoList);
                                    pullRefreshListView.getRefreshableView().setAdapter(infoAdapter);
                                } else {
                                    infoAdapter.notifyDataSetChanged();
                                }
                                boolean hasMore = totalRows > pageSize && currentPage != totalPages;
                                stopRefreshing();
                                pullRefreshListView.setHasMoreData(hasMore);

                            } else {
                                CommonUtils.showToast(context, infoListBean.msg);
                                stopRefreshing();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network failure only stops the indicators; no message is shown and
                            // the list keeps its rows.
                            stopRefreshing();
                        }
                    });
        } else {
            // Offline: on the first page the whole screen switches to the load-failed state. On
            // later pages only the indicators stop, and the loaded rows stay.
            if (page == 1) {
                showLoadFailState();
            } else {
                stopRefreshing();
            }

        }

    }

    /**
     * Closes the area popup without animation and restores the tab's normal look. Callers start
     * the hide animation themselves where wanted.
     */
    private void hideAreaPopup() {
        areaPopupShown = false;
        areaLayout.setBackgroundColor(Color.TRANSPARENT);
        arrowImageView.setBackgroundResource(R.drawable.xiangxiajiantou1);
        areaPopupLayout.setVisibility(View.GONE);
        areaTextView.setTextColor(getResources().getColor(R.color.shops_text_color));
    }

    /**
     * Same reset for the subcategory popup.
     */
    private void hideSortPopup() {
        sortPopupShown = false;
        sortLayout.setBackgroundColor(Color.TRANSPARENT);
        sortArrowImage.setBackgroundResource(R.drawable.xiangxiajiantou1);
        sortPopupLayout.setVisibility(View.GONE);
        sortTextView.setTextColor(getResources().getColor(R.color.shops_text_color));
    }


    /**
     * Sets the pull header's last-updated label to the current time. It is called only when a page
     * replaces the list.
     */
    private void updateRefreshTime() {
        String label = CommonUtils.getCurrentTime();
        pullRefreshListView.setLastUpdatedLabel(label);
    }

    //得到关键字的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the search screen with RESULT_OK are handled, and a null intent
        // changes nothing.
        if (resultCode == RESULT_OK && requestCode == searchRequestCodeValue) {
            if (data == null) {
                return;
            }
            // Either way the search restarts at page 1 in replace mode. A non-null keyword shows
            // the search bar with the delete button, and a null one restores the title bar.
            keywords = data.getStringExtra("keywords");
            isRefresh = true;
            page = 1;
            if (keywords != null) {
                titleBarLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
                searchTextView.setText(keywords);
            } else {
                titleBarLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                searchTextView.setText("");
                loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
            }
        }

    }

    /**
     * Fills the subcategory popup, cache first. A cached row whose code is not 200 renders nothing
     * and starts no refresh.
     */
    public void loadSortList(final String categoryId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("categoryId", categoryId);
        String url = AppConstants.QUERY_CATEGORY_URL;
        String cacheKey = url + "?" + params.getQueryStringParams().toString();
        CacheDbHelper helper = new CacheDbHelper(this, CacheDbHelper.getFileName(cacheKey), null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[]{"VALUE"}, "KEY = ?", new String[]{cacheKey},
                null, null, null);
        if (cursor.moveToNext()) {
            Log.i(TAG, "enter sortSubList cache model");
            String sortArrayString = cursor.getString(0);
            cursor.close();
            db.close();
            helper.close();
            SortListBean bean = CacheUtils.parseCachedBean(sortArrayString, SortListBean.class);
            if (bean.code == 200) {
                sortTitles.clear();
                // Index 0 is the all entry, so subcategory titles start at index 1.
                sortTitles.add(0, "全部");
                sortBeans = bean.data;
                for (SortListBean.SortBean sortBean : sortBeans) {
                    sortTitles.add(sortBean.title);
                }
                // A new adapter is built on each fill, and the row from the intent's position
                // extra is preselected.
                sortAdapter = new SelectableListAdapter(context, sortTitles);
                sortListView.setAdapter(sortAdapter);
                sortAdapter.setSelectedPosition(initialPosition);
                sortAdapter.notifyDataSetInvalidated();

                // The background refresh only rewrites the stored row, so the popup keeps the
                // cached titles until a later load.
                if (CommonUtils.getNetworkType(context) != 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshSortCache(categoryId);
                        }
                    }).start();

                }

            }

        } else {
            cursor.close();
            db.close();
            helper.close();
            // Cache miss: fetchSortList inserts the row and fills the popup.
            fetchSortList(categoryId);
        }
    }

    /**
     * Overwrites the stored subcategory row only for a 200 reply with at least one entry. Failures
     * are ignored, and the popup is not updated.
     */
    private void refreshSortCache(final String categoryId) {
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("categoryId", categoryId);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.QUERY_CATEGORY_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "SortList:" + responseInfo.result);
                SortListBean bean = CacheUtils.parseCachedBean(responseInfo.result, SortListBean.class);
                if (bean.code == 200 && bean.data.size() > 0) {
                    String url = AppConstants.QUERY_CATEGORY_URL;
                    String cacheKey = url + "?" + params.getQueryStringParams().toString();
                    CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(cacheKey), null, 1);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("VALUE", responseInfo.result);
                    db.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[]{cacheKey});
                    db.close();
                    helper.close();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Fetches subcategories after a cache miss and stores the reply under the same key
     * loadSortList uses. It then fills the popup the same way a cache hit does.
     */
    private void fetchSortList(String categoryId) {
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("categoryId", categoryId);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.QUERY_CATEGORY_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "SortList:" + responseInfo.result);
                SortListBean bean = CacheUtils.parseCachedBean(responseInfo.result, SortListBean.class);
                if (bean.code == 200) {
                    String url = AppConstants.QUERY_CATEGORY_URL;
                    String cacheKey = url + "?" + params.getQueryStringParams().toString();
                    CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(cacheKey), null, 1);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("VALUE", responseInfo.result);
                    values.put("KEY", cacheKey);
                    db.insert(CacheDbHelper.TABLE_NAME, null, values);
                    db.close();
                    helper.close();
                    sortTitles.clear();
                    sortTitles.add(0, "全部");
                    sortBeans = bean.data;
                    for (SortListBean.SortBean sortBean : sortBeans) {
                        sortTitles.add(sortBean.title);
                    }
                    sortAdapter = new SelectableListAdapter(context, sortTitles);
                    sortListView.setAdapter(sortAdapter);
                    sortAdapter.setSelectedPosition(initialPosition);
                    sortAdapter.notifyDataSetInvalidated();
                } else {
                    // A non-200 code shows the server's message, and a network failure shows the
                    // error message; the popup stays as it was.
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
     * Fills the area popup for a province, cache first. Unlike loadSortList, a cached row is
     * rendered without checking its code, and the all entry is preselected on every fill.
     */
    public void loadAreaList(final String areaId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("areaId", areaId);
        String url = AppConstants.GET_NEXT_STEP_LIST_URL;
        String cacheKey = url + "?" + params.getQueryStringParams().toString();
        CacheDbHelper helper = new CacheDbHelper(this, CacheDbHelper.getFileName(cacheKey), null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[]{"VALUE"}, "KEY = ?", new String[]{cacheKey},
                null, null, null);
        if (cursor.moveToNext()) {
            Log.i(TAG, "enter areaList cache model");
            String areaArrayString = cursor.getString(0);
            cursor.close();
            db.close();
            helper.close();
            ShopAreaListBean bean = CacheUtils.parseCachedBean(areaArrayString, ShopAreaListBean.class);
            shopAreas = bean.data;
            areaTitles.clear();
            areaTitles.add(0, "全部");
            for (ShopAreaListBean.ShopArea shopArea : shopAreas) {
                areaTitles.add(shopArea.title);
            }
            areaAdapter = new SelectableListAdapter(context, areaTitles);
            areaListView.setAdapter(areaAdapter);
            areaAdapter.setSelectedPosition(0);
            areaAdapter.notifyDataSetInvalidated();
            // When online, a background refresh rewrites the stored area row without updating the
            // popup.
            if (CommonUtils.getNetworkType(context) != 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshAreaCache(areaId);
                    }
                }).start();
            }
        } else {
            cursor.close();
            db.close();
            helper.close();
            fetchAreaList(areaId);

        }

    }

    /**
     * Overwrites the stored area row only for a 200 reply with at least one area; failures are
     * ignored.
     */
    private void refreshAreaCache(final String areaId) {
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("areaId", areaId);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.GET_NEXT_STEP_LIST_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "Area" + responseInfo.result);
                ShopAreaListBean bean = CacheUtils.parseCachedBean(responseInfo.result, ShopAreaListBean.class);
                if (bean.code == 200 && bean.data.size() > 0) {
                    String url = AppConstants.GET_NEXT_STEP_LIST_URL;
                    String cacheKey = url + "?" + params.getQueryStringParams().toString();
                    CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(cacheKey), null, 1);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("VALUE", responseInfo.result);
                    db.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[]{cacheKey});
                    db.close();
                    helper.close();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Fetches areas after a cache miss, inserts the reply, then fills the popup as loadAreaList
     * does. A non-200 code shows a toast, and a network failure is silent.
     */
    private void fetchAreaList(String areaId) {
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("areaId", areaId);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.GET_NEXT_STEP_LIST_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "Area" + responseInfo.result);
                ShopAreaListBean bean = CacheUtils.parseCachedBean(responseInfo.result, ShopAreaListBean.class);
                if (bean.code == 200) {
                    String url = AppConstants.GET_NEXT_STEP_LIST_URL;
                    String cacheKey = url + "?" + params.getQueryStringParams().toString();
                    CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(cacheKey), null, 1);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("VALUE", responseInfo.result);
                    values.put("KEY", cacheKey);
                    db.insert(CacheDbHelper.TABLE_NAME, null, values);
                    db.close();
                    helper.close();
                    shopAreas = bean.data;
                    areaTitles.clear();
                    areaTitles.add(0, "全部");
                    for (ShopAreaListBean.ShopArea shopArea : shopAreas) {
                        areaTitles.add(shopArea.title);
                    }
                    areaAdapter = new SelectableListAdapter(context, areaTitles);
                    areaListView.setAdapter(areaAdapter);
                    areaAdapter.setSelectedPosition(0);
                    areaAdapter.notifyDataSetInvalidated();
                } else {
                    CommonUtils.showToast(context, "获取失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * On an area tap, highlights the row and sets the area filter. It then scrolls the results to
     * the top and reloads page 1 in replace mode before closing the popup.
     */
    private void setupAreaListeners() {
        // Removes the list's own press highlight; the selected row is marked through the adapter's
        // selected position.
        areaListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaAdapter.setSelectedPosition(position);
                areaAdapter.notifyDataSetInvalidated();
                // The all row falls back to the province pinyin, widening the filter to the whole
                // province.
                if (position == 0) {  //选中的为全部
                    areaPinYin = currentArea.pinyin;
                    areaTextView.setText("区域");
                } else {
                    // Other rows are offset by one. Example: position 2 uses shopAreas[1] for the
                    // pinyin and areaTitles[2] for the tab label.
                    areaPinYin = shopAreas.get(position - 1).pinyin;
                    areaTextView.setText(areaTitles.get(position));
                }
                page = 1;
                isRefresh = true;
                showLoadingView();
                pullRefreshListView.getRefreshableView().setSelection(0);

                loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
                hideAreaPopup();
            }
        });
        // 点击弹出层中列表以外的区域时收起弹出层
        areaPopupLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() > areaListView.getHeight()) {
                    hideAreaPopup();
                    areaPopupLayout.startAnimation(hideAnimation);
                }
                // Returning true consumes every touch on the popup, including those on its empty
                // part, so the touch is not handled further.
                return true;
            }
        });

    }

    /**
     * On a subcategory tap, does the same reset and reload as the area popup, with the row mapped
     * to a subcategory id.
     */
    private void setupSortListeners() {
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortAdapter.setSelectedPosition(position);
                sortAdapter.notifyDataSetInvalidated();
                page = 1;
                isRefresh = true;
                showLoadingView();
                pullRefreshListView.getRefreshableView().setSelection(0);
                // Position 0 clears the subcategory and resets the tab label. Position i uses
                // sortBeans[i - 1].id, so position 1 picks sortBeans[0].
                if (position == 0) {
                    subCategoryId = null;
                    sortTextView.setText("分类");
                    loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
                } else {
                    sortTextView.setText(sortTitles.get(position));
                    subCategoryId = sortBeans.get(position - 1).id;
                    loadInfoList(keywords, areaPinYin, categoryId, subCategoryId, isRefresh, page);
                }
                hideSortPopup();

            }
        });
        sortPopupLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes the popup the same way as the area popup when a touch lands below the
                // list.
                if (event.getY() > sortListView.getHeight()) {
                    hideSortPopup();
                    sortPopupLayout.startAnimation(hideAnimation);
                }
                return true;
            }
        });

    }

    /**
     * Dismisses the loading dialog and completes both pull directions, because callers do not
     * track which one started the load.
     */
    private void stopRefreshing() {
        dismissLoadingDialog();
        pullRefreshListView.onPullDownRefreshComplete();// 关闭 下拉
        pullRefreshListView.onPullUpRefreshComplete();// 关闭 上拉
    }

    @Override
    public void onBackPressed() {
        // Back first closes any open popup; only when neither is visible does it leave the screen.
        if (areaPopupLayout.getVisibility() == View.VISIBLE || sortPopupLayout.getVisibility() == View.VISIBLE) {
            hideAreaPopup();
            hideSortPopup();
        } else {
            super.onBackPressed();
        }

    }

}
