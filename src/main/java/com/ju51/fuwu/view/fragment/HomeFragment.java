/*
 * Runs the home screen: a category grid, a keyword search panel that takes the place of the home
 * layout, an area label and a pull gesture that opens the weather screen. createView injects the
 * views and builds the icon display options, then initData shows any category JSON kept in
 * preferences and calls loadSortList, which reads the SQLite cache row keyed by the category URL
 * or, when that row is absent, falls back to requestSortList, which inserts it. The shared
 * sortList feeds SortAdapter and the grid click handler, while searchResults is replaced by each
 * accepted search response. onResume copies the application's selected area into areaPinYin, which
 * every search request sends.
 */
package com.ju51.fuwu.view.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ju51.fuwu.adapter.HomeSearchAdapter;
import com.ju51.fuwu.activity.shouye.AreaActivity;
import com.ju51.fuwu.activity.shouye.HomeCategoryActivity;
import com.ju51.fuwu.activity.shouye.HomeSearchInfoDetailActivity;
import com.ju51.fuwu.activity.tianqiyuyin.WeatherIndexActivity;
import com.ju51.fuwu.bean.HomeSearchBean;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.SortListBean;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.service.CacheService;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.NightModeUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.utils.StringUtils;
import com.ju51.fuwu.view.MyGridView;
import com.ju51.fuwu.view.pulltorefresh.PullToRefreshBase;
import com.ju51.fuwu.view.pulltorefresh.PullToRefreshScrollView;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    /**
     * Tag for every Log call in this class.
     */
    private static final String TAG = "HomeFragment";
    /**
     * Pinyin of the current area, set only in onResume and sent as a query parameter by search; it
     * stays null until a selected area exists.
     */
    private String areaPinYin;
    private SortAdapter sortAdapter;
    private String sortListJson;
    /**
     * Built anew on each radio choice in the weather test dialog, then started.
     */
    private Intent weatherIntent;

    @ViewInject(R.id.home_search)
    public RelativeLayout homeSearch;

    @ViewInject(R.id.gv_home)
    private MyGridView sortGrid;

    @ViewInject(R.id.ll_home)
    private LinearLayout homeLayout;

    @ViewInject(R.id.searcherDoSearcherButton)
    private Button cancelButton;

    @ViewInject(R.id.search_del_btn)
    private ImageButton deleteButton;

    @ViewInject(R.id.searcherInputEditText)
    private EditText searchInput;

    @ViewInject(R.id.searcherAutoList)
    private ListView searchResultList;

    @ViewInject(R.id.fragment_home_pull_refresh_scrollview)
    private PullToRefreshScrollView pullRefreshScrollView;

    private RelativeLayout searchTextLayout;

    private RelativeLayout locationLayout;

    private Ju51AreaListBean.Ju51Bean currentArea;

    public TextView locationText;

    /**
     * List behind the search result rows; search replaces it with each accepted response, and the
     * delete and empty-text paths clear it.
     */
    private List<HomeSearchBean.HomeInfoBean> searchResults = new ArrayList<HomeSearchBean.HomeInfoBean>();
    private LinearLayout homeBottom;

    DisplayImageOptions imageOptions;



    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated with no parent; ViewUtils.inject then fills the @ViewInject fields from this
        // tree.
        View frag_home = inflater.inflate(R.layout.frag_home, null);
        ViewUtils.inject(this,frag_home);
        ViewUtils.inject(homeSearch);
        // Looked up in the hosting activity rather than in this layout, so the search panel can
        // hide the activity's bottom bar.
        homeBottom = (LinearLayout) getActivity().findViewById(R.id.home_bottom);
        initSearch();
        // A colour of 0 is fully transparent, so tapping a grid cell draws no highlight.
        sortGrid.setSelector(new ColorDrawable(0));
        sortGrid.setHaveScrollbar(false);

        // 构建分类图标的显示配置
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.index_default2)
                .showImageForEmptyUri(R.drawable.index_default2)
                .showImageOnFail(R.drawable.index_default2).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return frag_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The loading state stays up until loadSortList or requestSortList calls hideLoading, or
        // until a failure shows the fail page.
        startLoadingAnimation();
        // Restores the last saved area so the label shows before onResume runs.
        String ju51Area = PrefsUtils.getString(context, "ju51Area", null);
        sortListJson = PrefsUtils.getString(context, "sortList", null);
        // Routes clicks to onViewClick, whose btn_again case retries the category load.
        retryButton.setOnClickListener(this);
        if (ju51Area != null) {
            Ju51AreaListBean.Ju51Bean ju51Bean = JsonUtils.parse(ju51Area, Ju51AreaListBean.Ju51Bean.class);
            ((MyApplacation) context.getApplicationContext()).setSelectedProvince(ju51Bean);
            // setSelectedProvince receives the parse result even when it is null; only the label update is
            // skipped.
            if (ju51Bean != null) {
                String title = ju51Bean.title;//获取当前地区
                locationText.setText(title);
            }
        }

        // Shows the categories saved in preferences right away; because the adapter then already
        // exists, loadSortList only notifies it when the SQLite cache holds data.
        if (sortListJson != null) {
            sortAdapter = new SortAdapter();
            sortList = CacheUtils.parse(sortListJson, SortListBean.class).data;
            sortGrid.setAdapter(sortAdapter);
        }

        // Runs on every initData, even after the preference copy was shown, so the grid is
        // replaced by the SQLite cache or by a network response.
        loadSortList();

        sortGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Guards taps made before any category list was parsed; position indexes sortList
                // directly because getItem always returns null.
                if (sortList != null) {
                    Intent intent = new Intent(context, HomeCategoryActivity.class);
                    intent.putExtra("categoryId", sortList.get(position).id);
                    intent.putExtra("title", sortList.get(position).title);
                    ActivityLauncher.startIntent(context,intent);
                }

            }
        });

        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HomeSearchInfoDetailActivity.class);
                // The position matches searchResults because search builds the list adapter from
                // that same list.
                intent.putExtra("categoryId", searchResults.get(position).categoryId);
                intent.putExtra("categoryTitle", searchResults.get(position).categoryTitle);
                // Sends the trimmed text as typed, not the filtered keyword used for the request.
                intent.putExtra("keywords", searchInput.getText().toString().trim());
                hideKeyboard();
                ActivityLauncher.startIntent(context,intent);
            }
        });
        // 设置下拉刷新
        pullRefreshScrollView.getLoadingLayoutProxy().setPullLabel("滑动来看天气哦~");
        pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("滑动来看天气哦~");
        pullRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("滑动来看天气哦~");
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 1：直接进入天气界面；2：弹出测试用的天气选择框
                switch (MyApplacation.weatherMode){
                    // Mode 1 ends the refresh right away. Mode 2 leaves the indicator running
                    // until the dialog's cancel button, a radio choice or cancelling the dialog
                    // calls onRefreshComplete.
                    // Any other value starts nothing.
                    case 1:
                        // The extra marks the launch as coming from the home page.
                        Intent intent = new Intent(getActivity(), WeatherIndexActivity.class);
                        intent.putExtra("from_main_page",true);
                        startActivity(intent);
                        pullRefreshScrollView.onRefreshComplete();
                        break;
                    case 2:
                        showWeatherTestDialog();
                        break;
                }
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            // With no break, this case goes on into the delete case, so leaving search also hides
            // the delete button and clears the results.
            case R.id.searcherDoSearcherButton:// 退回首页
                homeSearch.setVisibility(View.GONE);
                homeBottom.setVisibility(View.VISIBLE);
                homeLayout.setVisibility(View.VISIBLE);
                // Setting empty text also fires onTextChanged, which clears searchResults and
                // hides the delete button.
                searchInput.setText("");
                hideKeyboard();
            case R.id.search_del_btn:// 删除框中内容
                deleteButton.setVisibility(View.GONE);
                searchInput.setText("");
                searchResults.clear();
                if (searchResultList.getAdapter() != null)
                    ((BaseAdapter) searchResultList.getAdapter()).notifyDataSetChanged();
                break;

            case R.id.home_location_text_layout:// 跳转到切换地区界面
                // The area label is read again in onResume when the user returns.
                openAreaSelection();
                // 跳转Activity的动画效果
                getActivity().overridePendingTransition(R.anim.tran_area_in, R.anim.tran_area_out);
                break;

            case R.id.search_text:// 搜索框
                showSearchLayout();
                showKeyboard();
                break;
            case R.id.btn_again:
                // A network type of 0 only shows a toast; any other value shows the loading layout
                // and runs the cache lookup again.
                if (CommonUtils.getNetworkType(context) == 0) {
                    CommonUtils.showToast(context, "请检查网络");
                } else {
                    showLoadingLayout();
                    loadSortList();
                }
                break;
        }
    }

    /**
     * 搜索相关事件
     */
    private void initSearch() {
        // Starts hidden; onTextChanged shows it only while the field holds text.
        deleteButton.setVisibility(View.GONE);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Each text change can send a request; search drops responses whose keyword no longer
        // matches the field.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For text that is only spaces, isEmpty is false, so the delete button shows, but
                // a keyword that is empty after trimming and filtering sends nothing.
                if (!TextUtils.isEmpty(s)) {
                    deleteButton.setVisibility(View.VISIBLE);
                    String keyword = StringUtils.filter(s.toString().trim());

                    if (!TextUtils.isEmpty(keyword))
                        search(areaPinYin, keyword);
                } else {
                    deleteButton.setVisibility(View.GONE);
                    // Empty text clears the list in place and refreshes any attached adapter,
                    // leaving the list view empty.
                    searchResults.clear();
                    if (searchResultList.getAdapter() != null)
                        ((BaseAdapter) searchResultList.getAdapter()).notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initTitleBar(View activityView) {
        // The search field, location label and its container come from the root view, not the
        // inflated layout.
        searchTextLayout = (RelativeLayout) getRootView().findViewById(R.id.search_text);
        locationText = (TextView) getRootView().findViewById(R.id.home_location_text);
        locationLayout = (RelativeLayout) getRootView().findViewById(R.id.home_location_text_layout);
        searchTextLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
    }

    /**
     * 读取当前区域并显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so an area stored on the application object while away updates both
        // the label and the pinyin used by search.
        if (((MyApplacation) context.getApplicationContext()).getSelectedProvince() != null) {
            currentArea = ((MyApplacation) context.getApplicationContext()).getSelectedProvince();
            areaPinYin = currentArea.pinyin;
            locationText.setText(currentArea.title);
        }
        // Pairs with the analytics session tracking for this screen.
        MobclickAgent.onResume(context);
    }

    /**
     * 显示搜索框控件代码
     */
    private void showSearchLayout() {
        // Hides the bottom bar and the home content, then shows the search panel; the cancel
        // button and the back key undo this.
        homeBottom.setVisibility(View.GONE);
        homeLayout.setVisibility(View.GONE);
        homeSearch.setVisibility(View.VISIBLE);
    }

    // 跳转到区域选择
    private void openAreaSelection() {
        Log.i(TAG, "进入确定地域界面");
        ActivityLauncher.startActivity(context, AreaActivity.class);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so it works only while that field is attached to a
        // window.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * 打开搜索框键盘
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchInput.requestFocus();
        // SHOW_FORCED keeps the keyboard up until it is hidden on purpose, as hideKeyboard does.
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
    }
    /**
     * 读取分类缓存，没有缓存时请求网络
     */
    private void loadSortList() {
        String categoryUrl=AppConstants.QUERY_CATEGORY_URL;
        // The database file name comes from the category URL, and the same name and version 1 are
        // used in every method that touches this cache.
        CacheDbHelper helper=new CacheDbHelper(getActivity(), CacheDbHelper.getFileName( categoryUrl),null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Looks up the VALUE column of the row whose KEY equals the category URL; only the first
        // matching row is read.
        Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[]{"VALUE"},"KEY = ?", new String[]{categoryUrl}, null, null, null);
        if(cursor.moveToNext()){
            Log.i(TAG, "enter sortList cache model");
            String sortJson = cursor.getString(0);
            // The cursor, database and helper are closed in both branches before any parsing or
            // network work starts.
            cursor.close();
            db.close();
            helper.close();
            sortList=JsonUtils.parse(sortJson,SortListBean.class).data;
            // Creates the adapter the first time; otherwise the existing one redraws from the new
            // sortList.
            if(sortAdapter==null){
                sortAdapter = new SortAdapter();
                sortGrid.setAdapter(sortAdapter);
            }else{
                sortAdapter.notifyDataSetChanged();
            }
            // Copies the cached JSON into preferences so the next initData can show it before the
            // database is read.
            PrefsUtils.putString(context, "sortList", sortJson);
            hideLoading();

            //有网络时启动缓存服务
            if (CommonUtils.getNetworkType(context) != 0) {
                ActivityLauncher.startService(context, CacheService.class);
            }

        }else{
            //跑到这里，说明没有缓存
            cursor.close();
            db.close();
            helper.close();
            // With no cached row, the network request both fills the grid and creates the row.
            requestSortList();
        }
    }

    /**
     * 请求数据，刷新缓存
     */
    private void refreshSortCache() {
        // Requests the same category URL with the environment value as the Authorization header.
        RequestParams params=new RequestParams();
        params.addHeader("Authorization",AppConstants.currentEnvironment);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.QUERY_CATEGORY_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "SortList:" + responseInfo.result);
                SortListBean bean = CacheUtils.parse(responseInfo.result, SortListBean.class);
                // The cache is touched only for code 200 with a non-empty list, so an empty
                // response keeps the old data.
                if (bean.code == 200) {
                    if(bean.data.size()>0){
                        String categoryUrl=AppConstants.QUERY_CATEGORY_URL;
                        CacheDbHelper helper=new CacheDbHelper(getActivity(),CacheDbHelper.getFileName(categoryUrl),null, 1);
                        SQLiteDatabase db = helper.getWritableDatabase();
                        ContentValues values=new ContentValues();
                        values.put("VALUE", responseInfo.result);
                        // Updates the existing row rather than inserting one; when no row exists
                        // for this key, nothing is written to the database, though preferences are
                        // still updated.
                        db.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[]{categoryUrl});
                        db.close();
                        helper.close();
                        PrefsUtils.putString(context, "sortList", responseInfo.result);
                    }
                }
            }

            // Failures are ignored here, and the cached data stays as it was.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 请求数据，创建缓存
     */
    private void requestSortList() {
        RequestParams params=new RequestParams();
        params.addHeader("Authorization",AppConstants.currentEnvironment);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.QUERY_CATEGORY_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Shows loading before the request goes out, so the retry path also gets the
                // indicator.
                showLoading();
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "SortList:" + responseInfo.result);
                SortListBean bean = CacheUtils.parse(responseInfo.result, SortListBean.class);
                if (bean.code == 200) {
                    // Assigned before the adapter is created, because getCount reads
                    // sortList.size().
                    sortList = bean.data;
                    String categoryUrl=AppConstants.QUERY_CATEGORY_URL;
                    CacheDbHelper helper=new CacheDbHelper(getActivity(),CacheDbHelper.getFileName(categoryUrl),null, 1);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    ContentValues values=new ContentValues();
                    values.put("VALUE", responseInfo.result);
                    // Stores the KEY with the value so that later loadSortList queries and
                    // refreshSortCache updates find this row.
                    values.put("KEY",categoryUrl);
                    db.insert(CacheDbHelper.TABLE_NAME, null, values);
                    db.close();
                    helper.close();

                    if (sortAdapter == null) {
                        sortAdapter = new SortAdapter();
                        sortGrid.setAdapter(sortAdapter);
                    } else {
                        sortAdapter.notifyDataSetChanged();
                    }
                    PrefsUtils.putString(context, "sortList", responseInfo.result);
                    hideLoading();
                }else{
                    CommonUtils.showToast(context,bean.msg);
                    showLoadFail();//显示错误页面
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network errors give the same fail page and the same retry path as a bad response
                // code.
                showLoadFail();//显示错误页面
            }
        });
    }

    /**
     * Caches one grid cell's icon and title views in the cell's tag, so a recycled cell skips the
     * findViewById calls.
     */
    static class ViewHolder {
        private ImageView icon;
        private TextView title;
    }

    /**
     * Category list shared by SortAdapter, the grid click handler and the loading methods; it
     * stays null until a parse assigns it.
     */
    private List<SortListBean.SortBean> sortList;

    class SortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Every path that attaches this adapter assigns sortList first, so the size call has a
            // list to read.
            return sortList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0 for every row; callers read sortList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A null view means no recycled cell, so one is inflated and its holder stored;
            // otherwise the stored holder is reused.
            if (view == null) {
                view = View.inflate(context, R.layout.item_home_sort, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.iv_home_sort);
                holder.title = (TextView) view.findViewById(R.id.tv_home_sort);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The icon address is the image base URL followed by the category's square logo path.
            String iconPath = AppConstants.IMAGE_BASE_URL
                    + sortList.get(position).appLogoSquare;

            // Uses the options from createView, which show the default icon while loading, for an
            // empty address and on failure, and cache in memory and on disk.
            imageLoader.displayImage(iconPath, holder.icon, imageOptions);

            holder.title.setText(sortList.get(position).title);

            return view;
        }

    }

    private void search(String areaPinYin, final String keywords) {
        HttpUtils httpUtils = new HttpUtils();
        // 存在代理时为 HttpUtils 设置默认代理
        if (Proxy.getAddress() != null) {
            HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy
                    .getAddress().getPort());
            httpUtils.getHttpClient().getParams()
                    .setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        // Sends the Authorization header plus the area pinyin and the keyword as query parameters.
        RequestParams params=new RequestParams();
        params.addHeader("Authorization",AppConstants.currentEnvironment);
        params.addQueryStringParameter("areaPinYin", areaPinYin);
        params.addQueryStringParameter("keywords", keywords);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.INDEX_SEARCH_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A response for text that is no longer in the field is ignored.
                if (!keywords.equals(StringUtils.filter(searchInput.getText().toString().trim()))) {
                    return;
                }
                HomeSearchBean homeSearchBean = CacheUtils.parse(responseInfo.result, HomeSearchBean.class);
                // On code 200 the list and a new adapter replace the old ones, so row clicks read
                // the results shown; any other code shows the server message and keeps the
                // previous results.
                if (homeSearchBean.code == 200) {
                    searchResults = homeSearchBean.data;
                    Log.i(TAG, String.valueOf(searchResults.size()));
                    searchResultList.setAdapter(new HomeSearchAdapter(context, searchResults));
                    searchResultList.setVisibility(View.VISIBLE);

                } else {
                    CommonUtils.showToast(context, homeSearchBean.msg);
                }
            }

            // Failed searches change nothing on screen.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * 搜索监听返回键，从搜索界面返回首页界面
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press while the search panel shows restores the home views; clearing the
        // text also clears the results through the text watcher.
        if (keyCode == KeyEvent.KEYCODE_BACK && homeSearch.getVisibility() == View.VISIBLE) {
            homeSearch.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
            homeBottom.setVisibility(View.VISIBLE);
            searchInput.setText("");
        }
        return true;
    }

    /**
     * Offers a test dialog for the weather screen, and every way of closing it calls
     * onRefreshComplete so the pull indicator stops.
     */
    public void showWeatherTestDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.weather_test_radiogroup, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.weather_test_radiogroup);
        dialog.setTitle("测试环境：天气切换")
                .setView(view)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pullRefreshScrollView.onRefreshComplete();
                    }
                })
                .create();
        // show() returns the dialog instance, which the radio listener uses to dismiss it.
        final AlertDialog showDialog = dialog.show();
        showDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                pullRefreshScrollView.onRefreshComplete();
            }
        });
        // Each radio choice starts the weather screen with from_main_page set, then closes the
        // dialog and ends the refresh.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                weatherIntent = new Intent(getActivity(), WeatherIndexActivity.class);
                weatherIntent.putExtra("from_main_page", true);
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // Any label other than the real-weather one must contain a hyphen; for example "晴
                // - 白天" splits to type "晴" and "白天", which sets night mode to 3, while any other
                // second part sets 4.
                if (!"真实天气".equals(rb.getText())) {
                    String weatherType = rb.getText().toString().split("-")[0].replace(" ", "").trim();
                    String daynight = rb.getText().toString().split("-")[1].replace(" ", "").trim();
                    weatherIntent.putExtra("debug_weather_type", weatherType);
                    NightModeUtils.currentMode="白天".equals(daynight)?3:4;
                } else {
                    // Choosing real weather switches weatherMode to 1, so later pulls open the
                    // weather screen directly without this dialog.
                    MyApplacation.weatherMode = 1;
                }
                showDialog.dismiss();
                pullRefreshScrollView.onRefreshComplete();
                startActivity(weatherIntent);
            }
        });
    }
}
