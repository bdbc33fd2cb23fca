/*
 * Shows a paged list of shops that can be narrowed by category, area, distance and a search title,
 * and switched between an all-shops mode and a nearby mode. Every filter change resets to page 1
 * and calls loadShops with the shared filter fields searchTitle, categoryId, areaPinYin,
 * radiusValue and radius. loadShops first looks in an SQLite cache keyed by the request URL plus
 * its query string. On a hit it shows the cached reply at once and refreshes the stored copy in
 * the background; on a miss, fetchShops loads from the network, stores the reply and shows it. The
 * category and area lists use the same cache-then-network pattern through loadSortList and
 * loadAreaList. initData needs the views bound by createView and initTitleBar, because it attaches
 * listeners to them.
 */
package com.ju51.fuwu.view.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ju51.fuwu.adapter.SelectableListAdapter;
import com.ju51.fuwu.adapter.ShopListAdapter;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.shangjia.ShopsSearchActivity;
import com.ju51.fuwu.activity.shangjia.WeiShopActivity;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.ShopAreaListBean;
import com.ju51.fuwu.bean.ShopSearchBean;
import com.ju51.fuwu.bean.SortListBean;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshListView;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshBase;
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
 * Fragment whose mutable fields hold the current filter and paging state. Every reload path reads
 * those fields, so a change in one handler affects every later request until another handler
 * changes it again.
 */
public class ShopsFragment extends BaseFragment {

    /**
     * Log tag for the request parameters and cache-hit messages written by the loading methods.
     */
    protected static final String TAG = "ShopsFragment";
    @ViewInject(R.id.lv_shopsort1)
    private ListView sortListView;
    @ViewInject(R.id.lv_shoparea)
    private ListView areaListView;
    @ViewInject(R.id.lv_shopdis)
    private ListView distanceListView;

    @ViewInject(R.id.shops_sort)
    private TextView sortTextView;//"分类"TextView
    @ViewInject(R.id.tv_shops_dis)
    private TextView distanceTextView;// "距离"TextView
    @ViewInject(R.id.tv_shops_area)
    private TextView areaTextView;//"区域"TextView
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView refreshListView;// PullToRefreshListView

    private ShopListAdapter shopAdapter;//商家信息适配器
    private ListView shopListView;// 商家信息ListView
    private SelectableListAdapter sortAdapter;// 分类列表数据适配器
    private List<SortListBean.SortBean> sortBeans;// 分类列表数据
    /**
     * Toggled by the distance tab click: false means the next click opens the panel, true means it
     * closes it. hideDistancePopup always sets it back to false.
     */
    public boolean disPopupShowing;// 是否正在显示距离选项

    /**
     * Null means no category filter. That is the value for the "全部" entry at position 0 of the
     * category list.
     */
    private String categoryId;// 选中分类的ID，用来查询
    /**
     * Null leaves the areaPinYin parameter out of the request. It defaults to the selected
     * province's pinyin, is cleared when entering nearby mode and is restored when leaving it.
     */
    private String areaPinYin;//区域
    /**
     * Despite its name, holds the position as latitude + "," + longitude; for example 30.5 and
     * 114.3 give "30.5,114.3". It is passed as loadShops' location argument, and when it is null
     * neither location nor radius is sent.
     */
    private String radius;// 定位坐标
    private Animation scaleInAnim;// 刚选择该选项时向下展开动画
    private Animation scaleOutAnim;// 取消该选项时收起的动画

    private List<ShopAreaListBean.ShopArea> areaBeans;// 区域列表数据

    private String searchTitle; //搜索标题
    private TextView searchTextView; // 搜索框TextView
    private ImageButton deleteButton;// 搜索框删除按钮
    private ImageButton backButton;// 切换附近商家模式的按钮
    private TextView titleTextView;// 标题 “商家”

    /**
     * Province taken from the application object. Its id keys the area list request, and its
     * pinyin backs the "全部" area entry. onResume compares it with the application's current choice
     * to spot a change.
     */
    private Ju51AreaListBean.Ju51Bean currentArea;// 当前区域
    /**
     * Together with totalRows, currentPage and pageSize, this is overwritten by each shop reply
     * and decides whether more pages can be loaded.
     */
    private int totalPages;// 总页数
    private int totalRows;// 总行数
    private SelectableListAdapter areaAdapter;

    @ViewInject(R.id.ll_shoparea)
    public LinearLayout areaLayout;// 区域选项布局
    @ViewInject(R.id.ll_shopsort)
    public LinearLayout sortLayout;// 分类选项布局
    @ViewInject(R.id.iv_shops_sort)
    public ImageView sortArrow;//排序后面的转变图片

    @ViewInject(R.id.iv_shops_area)
    public ImageView areaArrow;//区域后面变化的图片

    @ViewInject(R.id.iv_shops_dis)
    public ImageView distanceArrow;//距离后面变化的图片

    @ViewInject(R.id.ll_shopdis)
    public LinearLayout distanceLayout;//距离选项布局

    @ViewInject(R.id.popup_shoparea)
    public LinearLayout areaPopup;
    @ViewInject(R.id.popup_shopsort)
    public LinearLayout sortPopup;
    @ViewInject(R.id.popup_shopdis)
    public LinearLayout distancePopup;

    public boolean areaPopupShowing;// 是否正在显示区域选项
    public boolean sortPopupShowing;// 是否正在显示分类选项
    /**
     * Backing list handed to ShopListAdapter. It is cleared and refilled on a refresh and appended
     * to on load-more, and the same instance is always kept, so notifyDataSetChanged is enough to
     * show changes.
     */
    private List<ShopSearchBean.ShopInfoBean> shopInfos = new ArrayList<ShopSearchBean.ShopInfoBean>();
    /**
     * Page number to request next. Every filter change, search or mode switch sets it back to 1.
     */
    int pageNo = 1;//加载页数

    /**
     * Page size reported by the last fetched reply; the network path uses it in the has-more
     * check.
     */
    private int pageSize;// 每页行数
    private ArrayList<String> sortNames = new ArrayList<String>();
    private ArrayList<String> areaNames = new ArrayList<String>();
    private ArrayList<String> distanceNames = new ArrayList<String>();
    private SelectableListAdapter distanceAdapter;
    /**
     * Distance in kilometres as a string, such as "0.5" or "50". It goes out as the radius
     * parameter, but only when a location is being sent.
     */
    private String radiusValue = null;//距离的具体值
    /**
     * Request code for the search screen, checked in onActivityResult.
     */
    private int searchRequestCode = 100;
    /**
     * Flipped at the end of each mode switch, so the title bar button alternates between entering
     * and leaving nearby mode.
     */
    private boolean isNearbyMode = true;//为 true 时点击标题栏左侧按钮切换到“附近商家”

    /**
     * True makes the next reply replace the list and update the refresh time label; false makes it
     * append to the list.
     */
    private boolean isPullRefresh = true;
    /**
     * Page number the server reported in the last reply. Load-more asks for currentPage + 1, not
     * pageNo + 1, so it follows what was actually loaded.
     */
    private int currentPage = 1;


    /**
     * 初始化View,加载布局
     *
     * @param layoutInflater 加载布局方式
     */
    @Override
    protected View createView(LayoutInflater layoutInflater) {
        // Inflated without a parent; the base fragment decides where the returned view goes.
        View view = layoutInflater.inflate(R.layout.frag_shops, null);
        // Binds every @ViewInject field from this view. It must run before any of those fields is
        // used, including the click listeners set just below.
        ViewUtils.inject(this, view);
        areaLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        distanceLayout.setOnClickListener(this);
        // Inner ListView of the pull-to-refresh wrapper. Item clicks, scroll resets and the
        // adapter all use it.
        shopListView = refreshListView.getRefreshableView();
        // 是否允许上拉加载,关闭上拉加载功能
        refreshListView.setPullLoadEnabled(false);
        //是否允许滚动到底部自动加载
        refreshListView.setScrollLoadEnabled(true);
        return view;
    }

    /**
     * 初始化顶部标题栏
     */
    @Override
    protected void initTitleBar(View rootView) {
        // Title bar views are looked up by hand rather than injected, so they stay null until this
        // method has run; initData relies on that order.
        backButton = (ImageButton) rootView.findViewById(R.id.search_btn_left);
        titleTextView = (TextView) rootView.findViewById(R.id.search_tv_title);
        deleteButton = (ImageButton) rootView.findViewById(R.id.ibtn_del);
        searchTextView = (TextView) rootView.findViewById(R.id.tv_search);

    }

    /**
     * 给View设置数据源,显示数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 分类动画，区域下来加载动画
        scaleInAnim = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        // 分类动画，区域加载完成后收起动画
        scaleOutAnim = AnimationUtils.loadAnimation(context, R.anim.scale_out);

        // Starts the base fragment's loading indicator. finishRefresh, through hideLoading, is
        // what ends it after the first reply.
        startLoadingAnimation();
        retryButton.setOnClickListener(this);
        // When no province is selected, areaPinYin and currentArea stay null, the first query
        // carries no area, and the area list is not loaded.
        if (((MyApplacation) context.getApplicationContext()).getSelectedProvince() != null) {
            currentArea = ((MyApplacation) context.getApplicationContext()).getSelectedProvince();
            areaPinYin = currentArea.pinyin;//设置默认区域为当前区域
        }
        // Sets up the listeners and the fixed distance list before any load starts. The category
        // and area adapters are built later, when their data arrives.
        initSortList();
        initAreaList();
        initDistanceList();
        deleteButton.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // 点击条目进入商家详情
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the shop detail screen with the tapped row's id under "shopId_s" and its
                // title under "title". The position indexes shopInfos directly.
                Intent intent = new Intent(context, WeiShopActivity.class);
                intent.putExtra("shopId_s", shopInfos.get(position).id);
                intent.putExtra("title", shopInfos.get(position).title);
                ActivityLauncher.startIntent(context, intent);
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                isPullRefresh = true;
                // Pull-down always restarts from page 1 and replaces the list.
                pageNo = 1;
                // 刷新数据
                loadShops(searchTitle, categoryId, areaPinYin, radiusValue, radius, isPullRefresh, pageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多
                pageNo = currentPage + 1;
                isPullRefresh = false;
                loadShops(searchTitle, categoryId, areaPinYin, radiusValue, radius, isPullRefresh, pageNo);
            }
        });
        loadSortList();
        // The location string must be built before the first loadShops call below; otherwise the
        // initial query would carry no location.
        radius = ((MyApplacation) context.getApplicationContext()).getLatitude() + "," + ((MyApplacation) context.getApplicationContext()).getLongitude();
        // First load uses the field defaults: isPullRefresh true, pageNo 1, and a null title,
        // category and distance. It adds the province area when one was set, plus the location.
        loadShops(searchTitle, categoryId, areaPinYin, radiusValue, radius, isPullRefresh, pageNo);
        // Area choices depend on the province id, so without a province the area panel stays
        // empty.
        if (currentArea != null) {
            loadAreaList(currentArea.id);
        }
    }


    /**
     * 当视图被点击时调用
     */
    @Override
    protected void onViewClick(View v) {
        // Single click handler for the tabs, search box, clear button, mode button and retry
        // button. Every branch either toggles a panel or resets paging and reloads.
        switch (v.getId()) {
            case R.id.tv_search://搜索栏,跳转到搜索界面
                // Every panel is closed before leaving, so none is still open when the user comes
                // back.
                this.hideAreaPopup();
                this.hideDistancePopup();
                this.hideSortPopup();
                Intent intent3 = new Intent(context, ShopsSearchActivity.class);
                //传递已有数据
                intent3.putExtra("title", searchTitle);
                intent3.putExtra("categoryId", categoryId);
                intent3.putExtra("areaPinYin", areaPinYin);
                intent3.putExtra("location", radius);
                intent3.putExtra("radius", radiusValue);
                startActivityForResult(intent3, searchRequestCode);

                break;
            case R.id.ibtn_del:
                //清空搜索栏,搜索全部
                this.hideAreaPopup();
                this.hideDistancePopup();
                this.hideSortPopup();
                // Clearing the box drops only the title filter. Category, area and distance stay
                // as they were for the reload.
                searchTextView.setText("");
                deleteButton.setVisibility(View.GONE);
                isPullRefresh = true;
                pageNo = 1;
                searchTitle = null;
                loadShops(searchTitle, categoryId, areaPinYin, radiusValue, radius, isPullRefresh, pageNo);
                break;
            // Opening the category panel closes both other panels first. sortPopupShowing decides
            // whether this click opens or closes it.
            case R.id.ll_shopsort://分类选项
                //分类列表点击展开
                if (!sortPopupShowing) {
                    this.hideAreaPopup();
                    this.hideDistancePopup();
                    // 改变分类选项卡状态为选中状态
                    sortTextView.setTextColor(getResources().getColor(R.color.popup_text_title_color));
                    sortLayout.setBackgroundResource(R.drawable.fenleixuanzhong1);
                    sortArrow.setBackgroundResource(R.drawable.xiangxiajiantou2);
                    // 按钮标记为正在显示状态
                    sortPopupShowing = true;
                    sortPopup.setVisibility(View.VISIBLE);
                    sortPopup.startAnimation(scaleInAnim);
                } else {
                    // 收起分类选项
                    sortPopup.startAnimation(scaleOutAnim);
                    this.hideSortPopup();
                }
                break;
            case R.id.ll_shoparea://商家区域
                // Opening the area panel closes only the category panel.
                if (!areaPopupShowing) {
                    this.hideSortPopup();
                    //改变区域选项卡状态为选中状态
                    areaTextView.setTextColor(getResources().getColor(
                            R.color.popup_text_title_color));
                    areaLayout.setBackgroundResource(R.drawable.fenleixuanzhong2);
                    areaArrow.setBackgroundResource(R.drawable.xiangxiajiantou2);
                    areaPopup.setVisibility(View.VISIBLE);
                    areaPopupShowing = true;
                    areaPopup.startAnimation(scaleInAnim);
                } else {
                    areaPopup.startAnimation(scaleOutAnim);
                    this.hideAreaPopup();
                }
                break;
            // Every switch closes all panels and restarts at page 1 before the list is reloaded in
            // the new mode.
            case R.id.search_btn_left://标题栏“商家”左侧的按钮，切换搜索模式
                this.hideAreaPopup();
                this.hideDistancePopup();
                this.hideSortPopup();
                isPullRefresh = true;
                pageNo = 1;
                // 在全部商家模式与附近商家模式之间切换
                showLoading();
                if (isNearbyMode) {
                    //将标题改变
                    titleTextView.setText("附近商家");
                    distanceLayout.setVisibility(View.VISIBLE);
                    areaLayout.setVisibility(View.GONE);
                    backButton.setImageResource(R.drawable.back);
                    // Nearby mode searches by position only, so the province area filter is
                    // dropped.
                    areaPinYin = null;
                    // "50" km is the same value the "不限" distance entry sends.
                    radiusValue = "50";//设置默认的附近距离
                    // Position is read again from the application object on each switch, so the
                    // latest known coordinates are used.
                    radius = ((MyApplacation) context.getApplicationContext()).getLatitude() + "," + ((MyApplacation) context.getApplicationContext()).getLongitude();
                    loadShops(searchTitle, categoryId, areaPinYin, radiusValue, radius, isPullRefresh, pageNo);
                    // Flag flips after the request is issued; the next press takes the else branch
                    // and returns to all shops.
                    isNearbyMode = false;
                } else {
                    radiusValue = null;
                    radius = null;
                    // Going back to all-shops mode uses the selected province as the area, or no
                    // area when none is set. Both location and distance are cleared so neither is
                    // sent.
                    areaPinYin = currentArea != null ? currentArea.pinyin : null;
                    // Title, tabs and button icon are restored to the all-shops layout.
                    titleTextView.setText("商家");
                    distanceLayout.setVisibility(View.GONE);
                    areaLayout.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.fujinshangjia);
                    loadShops(searchTitle, categoryId, areaPinYin, radiusValue, radius, isPullRefresh, pageNo);
                    isNearbyMode = true;
                }
                break;
            case R.id.ll_shopdis://商家距离
                // Opening the distance panel closes only the category panel; disPopupShowing
                // decides open or close.
                if (!disPopupShowing) {
                    this.hideSortPopup();
                    distanceTextView.setTextColor(getResources().getColor(
                            R.color.popup_text_title_color));
                    distanceLayout.setBackgroundResource(R.drawable.fenleixuanzhong2);
                    distanceArrow.setBackgroundResource(R.drawable.xiangxiajiantou2);
                    disPopupShowing = true;
                    distancePopup.setVisibility(View.VISIBLE);
                    distancePopup.startAnimation(scaleInAnim);
                } else {
                    this.hideDistancePopup();
                    distancePopup.startAnimation(scaleOutAnim);
                }
                break;
            case R.id.btn_again://重新加载数据
                // Network type 0 is treated as offline, so only the toast is shown and no request
                // is made.
                if (CommonUtils.getNetworkType(context) == 0) {
                    CommonUtils.showToast(context, "当前没有网络");
                } else {
                    // Retries with the current filters and paging state, so a failed page 1 or a
                    // failed later page is requested again.
                    loadShops(searchTitle, categoryId, areaPinYin, radiusValue, radius, isPullRefresh, pageNo);
                    showLoadingLayout();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only checks for a province change when a province is set and the network is available;
        // offline, the old list stays.
        if (((MyApplacation) context.getApplicationContext()).getSelectedProvince() != null && CommonUtils.getNetworkType(context) != 0) {
            // If the province chosen elsewhere differs (by equals) from currentArea, the area
            // filter, shop list and area list are all reset to the new province.
            if (!((MyApplacation) context.getApplicationContext()).getSelectedProvince().equals(currentArea)) {
                isPullRefresh = true;
                pageNo = 1;
                currentArea = ((MyApplacation) context.getApplicationContext()).getSelectedProvince();
                areaPinYin = ((MyApplacation) context.getApplicationContext()).getSelectedProvince().pinyin;
                loadShops(searchTitle, categoryId, areaPinYin, radiusValue, radius, isPullRefresh, pageNo);
                loadAreaList(currentArea.id);
            }
        }
        // Empty name lists mean the earlier category or area load never succeeded, so coming back
        // to this screen retries them.
        if (sortNames.size() == 0) {
            loadSortList();
        }
        if (areaNames.size() == 0 && currentArea != null) {
            loadAreaList(currentArea.id);
        }
        // Reports the resume to the analytics library.
        com.umeng.analytics.MobclickAgent.onResume(context);
    }


    // 初始化距离列表
    private void initDistanceList() {
        // Fixed labels. The click handler turns each position into kilometres: 0 is no limit, and
        // 1 to 5 are 0.5, 1, 1.5, 3 and 5.
        String[] distances = new String[]{"不限", "500m", "1000m", "1500m", "3000m", "5000m"};
        // 距离列表数据
        distanceNames.clear();
        for (String distance : distances) {
            distanceNames.add(distance);
        }
        // 距离适配器
        distanceAdapter = new SelectableListAdapter(context, distanceNames);
        // A transparent selector leaves the adapter's selected position as the only highlight.
        distanceListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        distanceListView.setAdapter(distanceAdapter);
        // 设置默认选中为全部
        distanceAdapter.setSelectedPosition(0);
        distanceAdapter.notifyDataSetInvalidated();
        distanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                distanceAdapter.setSelectedPosition(position);
                distanceAdapter.notifyDataSetInvalidated();
                // The label shows the picked entry. For position 0 it is then replaced by "距离", so
                // the tab shows its default title.
                distanceTextView.setText(distanceNames.get(position));
                hideDistancePopup();
                // 距离单位为千米
                switch (position) {
                    case 1:
                        radiusValue = "0.5";
                        break;
                    case 2:
                        radiusValue = "1";
                        break;
                    case 3:
                        radiusValue = "1.5";
                        break;
                    case 4:
                        radiusValue = "3";
                        break;
                    case 5:
                        radiusValue = "5";
                        break;
                    case 0:
                        // "不限" still sends a 50 km radius rather than leaving the parameter out.
                        radiusValue = "50";
                        distanceTextView.setText("距离");
                        break;
                }
                isPullRefresh = true;
                pageNo = 1;
                showLoading();
                // Scrolls back to the top so the new first page is seen from its start.
                shopListView.setSelection(0);
                // Passes null for the area, so a distance search is never narrowed by area. The
                // areaPinYin field itself is left unchanged for later reloads.
                loadShops(searchTitle, categoryId, null, radiusValue, radius, isPullRefresh, pageNo);
            }
        });

        // A touch below the list's height lands on the panel's empty lower part and closes it.
        // Returning false lets the event carry on to other handlers.
        distancePopup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() > distanceListView.getHeight()) {
                    hideDistancePopup();
                    distancePopup.startAnimation(scaleOutAnim);
                }
                return false;
            }
        });

    }

    // 初始化分类列表
    private void initSortList() {
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 设置分类选择
                sortAdapter.setSelectedPosition(position);
                sortAdapter.notifyDataSetInvalidated();
                pageNo = 1;
                isPullRefresh = true;
                if (position == 0) {
                    categoryId = null;
                    //重置标签的文字
                    sortTextView.setText("分类");
                } else {
                    // The list has "全部" prepended at position 0, so position n maps to sortBeans
                    // entry n - 1. Example: position 3 takes sortBeans.get(2).id.
                    categoryId = sortBeans.get(position - 1).id;
                    sortTextView.setText(sortNames.get(position));
                }
                //选中后清空显示布局,再展示加载对话框
                showLoading();
                shopListView.setSelection(0);
                loadShops(searchTitle, categoryId, areaPinYin, radiusValue, radius, isPullRefresh, pageNo);
                hideSortPopup();
            }
        });
        // Same tap-below-the-list dismissal as the distance panel, but returning true consumes
        // every touch that reaches the panel.
        sortPopup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() > sortListView.getHeight()) {
                    hideSortPopup();
                    sortPopup.startAnimation(scaleOutAnim);
                }
                return true;
            }
        });
    }

    // 初始化区域列表
    private void initAreaList() {
        areaListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Area picks reset paging, reload and close the panel. The adapter only exists after
        // loadAreaList or fetchAreaList has run.
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 设置区域选择
                areaAdapter.setSelectedPosition(position);
                areaAdapter.notifyDataSetInvalidated();
                if (position == 0) {
                    // "全部" maps back to the whole province. currentArea is non-null here, because
                    // the area list is only ever loaded once currentArea has been set.
                    areaPinYin = currentArea.pinyin;
                    areaTextView.setText("区域");
                } else {
                    // Same offset as the category list: position n takes areaBeans entry n - 1,
                    // because "全部" sits at position 0.
                    areaPinYin = areaBeans.get(position - 1).pinyin;
                    areaTextView.setText(areaNames.get(position));
                }
                isPullRefresh = true;
                pageNo = 1;
                showLoading();
                shopListView.setSelection(0);
                // Sends no distance value. The location still goes along whenever the radius field
                // holds coordinates, such as after initData.
                loadShops(searchTitle, categoryId, areaPinYin, null, radius, isPullRefresh, pageNo);
                hideAreaPopup();
            }
        });
        // Closes on a tap below the area list and consumes the touch, like the category panel.
        areaPopup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() > areaListView.getHeight()) {
                    hideAreaPopup();
                    areaPopup.startAnimation(scaleOutAnim);
                }
                return true;
            }
        });
    }

    // 收起区域选项
    public void hideAreaPopup() {
        //表明区域选项没有被点击
        areaPopupShowing = false;
        //设置背景颜色
        areaLayout.setBackgroundColor(Color.TRANSPARENT);
        //修改图标点击后的图标
        areaArrow.setBackgroundResource(R.drawable.xiangxiajiantou1);
        // Calling this when the panel is already closed only applies the same state again, so
        // callers can close every panel without checking which one is open.
        areaPopup.setVisibility(View.GONE);
        areaTextView.setTextColor(getResources().getColor(R.color.shops_text_color));

    }

    /**
     * 拦截返回键
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Only the back key is handled, but the method returns true for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If any panel is visible, back closes all three and stays on this screen. Otherwise
            // the host HomeActivity handles the exit, so this fragment must be hosted by
            // HomeActivity.
            if (areaPopup.getVisibility() == View.VISIBLE
                    ||distancePopup .getVisibility()== View.VISIBLE
                    ||sortPopup.getVisibility()== View.VISIBLE){
                hideSortPopup();
                hideDistancePopup();
                hideAreaPopup();
            }else {
                ((HomeActivity) getActivity()).exitOnBackPress();
            }
        }
        return true;
    }

    // 点击分类选项收起
    public void hideSortPopup() {
        // Mirrors hideAreaPopup for the category tab: resets the flag, the highlight, the arrow
        // and the text colour, and hides the panel.
        sortPopupShowing = false;
        sortLayout.setBackgroundColor(Color.TRANSPARENT);
        sortArrow.setBackgroundResource(R.drawable.xiangxiajiantou1);
        sortPopup.setVisibility(View.GONE);
        sortTextView.setTextColor(getResources().getColor(R.color.shops_text_color));
    }

    // 点击距离选项收起
    public void hideDistancePopup() {
        // Mirrors hideAreaPopup for the distance tab.
        disPopupShowing = false;
        distanceLayout.setBackgroundColor(Color.TRANSPARENT);
        distanceArrow.setBackgroundResource(R.drawable.xiangxiajiantou1);
        distancePopup.setVisibility(View.GONE);
        distanceTextView
                .setTextColor(getResources().getColor(R.color.shops_text_color));
    }

    // 消除popup窗口
    public void dismissPopup(PopupWindow popupWindow) {
        // Does nothing for a null window or one that is not showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 结束刷新
    private void finishRefresh() {
        // Both pull directions are completed whichever one started the load, so the header and the
        // footer both return to idle.
        hideLoading();
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    // 更新刷新时间
    private void updateRefreshTime() {
        // Called only on the replace path, so the label shows when the list was last refreshed
        // from page 1.
        String time = CommonUtils.getCurrentTime();
        refreshListView.setLastUpdatedLabel(time);
    }

    /**
     * 加载商家信息，优先使用缓存
     */
    public void loadShops(final String title, final String categoryId,
                          final String areaPinYin, final String radius, final String location,
                          final boolean isPullRefresh, final int page) {
        // Parameter names are swapped between callers and this method: the caller's radiusValue
        // arrives as radius, and the caller's radius field arrives as location.
        Log.i(TAG, "getShopsInfo：[title=" + title + ",categoryId=" + categoryId
                + ",areaPinYin=" + areaPinYin + ",radius=" + radius + ",location="
                + location + ",page=" + page);
        // The query string built here becomes the cache key, so each distinct mix of title, page,
        // category, location, radius and area gets its own cache entry. For example, page 1 and
        // page 2 of the same filter are cached separately.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("title", title);
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("categoryId", categoryId);
        if (location != null) {
            params.addQueryStringParameter("location", location);
            params.addQueryStringParameter("radius", radius);
        }
        if (areaPinYin != null) {
            params.addQueryStringParameter("areaPinYin", areaPinYin);
        }

        // The Authorization header is not part of the key, so the same query is looked up under
        // one key whatever that header holds.
        String cacheUrl = com.ju51.fuwu.utils.AppConstants.SEARCH_SHOP_URL + "?" + params.getQueryStringParams().toString();

        // The database name comes from the key through CacheDbHelper.getFileName, and the row is
        // then looked up by the full key.
        CacheDbHelper cacheDbHelper = new CacheDbHelper(getActivity(),
                CacheDbHelper.getFileName(cacheUrl), null, 1);
        SQLiteDatabase database = cacheDbHelper.getReadableDatabase();

        Cursor cursor = database.query(CacheDbHelper.TABLE_NAME,
                new String[]{"VALUE"}, "KEY = ?",
                new String[]{cacheUrl}, null, null, null);
        // A cache hit fills the list from stored data right away, without waiting for the network.
        if (cursor.moveToNext()) {
            Log.i(TAG, "enter shopList cache model");
            String value = cursor.getString(0);
            // Cursor, database and helper are closed before parsing; the parsed bean needs none of
            // them.
            cursor.close();
            database.close();
            cacheDbHelper.close();
            ShopSearchBean shopSearchBean = CacheUtils.parseCachedBean(value,
                    ShopSearchBean.class);
            // Paging fields come from the cached reply, so load-more continues from the page that
            // reply said it held.
            currentPage = shopSearchBean.currentPage;
            totalPages = shopSearchBean.totalPages;
            totalRows = shopSearchBean.totalRows;
            pageSize = shopSearchBean.pageSize;
            if (isPullRefresh) { // 下拉刷新
                shopInfos.clear();
                shopInfos.addAll(shopSearchBean.data);
                updateRefreshTime();
                Log.i(TAG, "上拉刷新");
            } else {
                shopInfos.addAll(shopSearchBean.data);
                Log.i(TAG, "加载更多");
            }
            // The adapter is made once over shopInfos. Later loads only notify it, because the
            // list instance never changes.
            if (shopAdapter == null) {
                shopAdapter = new ShopListAdapter(context, shopInfos);
                refreshListView.getRefreshableView().setAdapter(shopAdapter);
            } else {
                shopAdapter.notifyDataSetChanged();
            }
            // Example: with totalRows 25, pageSize 10, currentPage 1 and totalPages 3, more pages
            // remain. With currentPage 3, or with totalRows 8, there are none.
            boolean hasMore = !(totalRows <= shopSearchBean.pageSize
                    || currentPage == totalPages);
            finishRefresh();
            refreshListView.setHasMoreData(hasMore);

            // 重新获取网络数据更新缓存
            if (CommonUtils.getNetworkType(context) != 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateShopCache(title, categoryId, areaPinYin, radius,
                                location, isPullRefresh, page);
                    }
                }).start();
            }
        } else {
            // Cache miss: the database is released first, then the network path loads, stores and
            // shows the page.
            cursor.close();
            database.close();
            cacheDbHelper.close();
            fetchShops(title, categoryId, areaPinYin, radius, location,
                    isPullRefresh, page);
        }
    }

    /**
     * 更新商家缓存
     */
    private void updateShopCache(final String title, final String categoryId,
                                 final String areaPinYin, final String radius, final String location,
                                 final boolean isPullRefresh, final int page) {
        // Same query as loadShops plus the Authorization header. The key is rebuilt from these
        // params, so it matches the row that loadShops found.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("title", title);
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("categoryId", categoryId);
        if (location != null) {
            params.addQueryStringParameter("location", location);
            params.addQueryStringParameter("radius", radius);
        }
        if (areaPinYin != null) {
            params.addQueryStringParameter("areaPinYin", areaPinYin);
        }
        sendRequest(HttpRequest.HttpMethod.GET, com.ju51.fuwu.utils.AppConstants.SEARCH_SHOP_URL,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, responseInfo.result);
                        ShopSearchBean shopSearchBean = CacheUtils.parseCachedBean(
                                responseInfo.result, ShopSearchBean.class);
                        // The stored copy is overwritten only by a successful reply with at least
                        // one shop, so an empty or failed reply never replaces a cached page. The
                        // update matches the existing row by key.
                        if (shopSearchBean.code == 200 && shopSearchBean.data.size() > 0) {
                            String cacheUrl = AppConstants.SEARCH_SHOP_URL
                                    + "?" + params.getQueryStringParams().toString();
                            CacheDbHelper cacheDbHelper = new CacheDbHelper(
                                    getActivity(), CacheDbHelper.getFileName(cacheUrl),
                                    null, 1);
                            SQLiteDatabase database = cacheDbHelper.getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("VALUE", responseInfo.result);
                            database.update(CacheDbHelper.TABLE_NAME, contentValues,
                                    "KEY = ?", new String[]{cacheUrl});
                            database.close();
                            cacheDbHelper.close();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    // 从网络加载商家信息
    private void fetchShops(final String title, final String categoryId,
                            final String areaPinYin, final String radius, final String location,
                            final boolean isPullRefresh, final int page) {
        // Needs a network connection; the offline branch below decides between the fail screen and
        // just stopping the spinner.
        if (CommonUtils.getNetworkType(context) != 0) {
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", AppConstants.currentEnvironment);
            params.addQueryStringParameter("title", title);
            params.addQueryStringParameter("page", String.valueOf(page));
            params.addQueryStringParameter("categoryId", categoryId);
            if (location != null) {
                params.addQueryStringParameter("location", location);
                params.addQueryStringParameter("radius", radius);
            }
            if (areaPinYin != null) {
                params.addQueryStringParameter("areaPinYin", areaPinYin);
            }

            sendRequest(HttpRequest.HttpMethod.GET, AppConstants.SEARCH_SHOP_URL,
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i(TAG, responseInfo.result);
                            ShopSearchBean shopSearchBean = CacheUtils.parseCachedBean(
                                    responseInfo.result, ShopSearchBean.class);
                            // Anything other than code 200 shows the server's msg and stops the
                            // spinner, leaving the list as it was.
                            if (shopSearchBean.code == 200) {
                                // 将数据写入缓存文件
                                String cacheUrl = com.ju51.fuwu.utils.AppConstants.SEARCH_SHOP_URL
                                        + "?" + params.getQueryStringParams().toString();
                                CacheDbHelper cacheDbHelper = new CacheDbHelper(
                                        getActivity(),
                                        CacheDbHelper.getFileName(cacheUrl), null, 1);
                                SQLiteDatabase database = cacheDbHelper
                                        .getWritableDatabase();
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("VALUE", responseInfo.result);
                                // A new row is inserted with both key and value, which is the row
                                // loadShops will find for this query next time.
                                contentValues.put("KEY", cacheUrl);
                                database.insert(CacheDbHelper.TABLE_NAME, null,
                                        contentValues);
                                database.close();
                                cacheDbHelper.close();

                                // 获取网络数据并更新到列表
                                currentPage = shopSearchBean.currentPage;
                                totalPages = shopSearchBean.totalPages;
                                totalRows = shopSearchBean.totalRows;
                                pageSize = shopSearchBean.pageSize;
                                if (isPullRefresh) { // 下拉刷新
                                    shopInfos.clear();
                                    shopInfos.addAll(shopSearchBean.data);
                                    updateRefreshTime();
                                    Log.i(TAG, "上拉刷新");
                                } else {
                                    shopInfos.addAll(shopSearchBean.data);
                                    Log.i(TAG, "加载更多");
                                }
                                if (shopAdapter == null) {
                                    shopAdapter = new ShopListAdapter(context, shopInfos);
                                    refreshListView.getRefreshableView().setAdapter(shopAdapter);

                                } else {
                                    shopAdapter.notifyDataSetChanged();
                                }
                                // Same has-more rule as the cache path, but it compares against
                                // the pageSize field just copied from this reply.
                                boolean hasMore = !(totalRows <= pageSize || currentPage == totalPages);
                                finishRefresh();
                                refreshListView.setHasMoreData(hasMore);
                            } else {
                                CommonUtils.showToast(context, shopSearchBean.msg);
                                finishRefresh();
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Network failure keeps the rows already shown and only ends the
                            // refresh with a toast.
                            finishRefresh();
                            CommonUtils.showToast(context, "服务器繁忙,稍后再试");
                        }
                    });
        } else {
            // Offline on page 1 means nothing can be shown, so the fail screen with its retry
            // button appears. On a later page the rows already loaded stay and only the spinner
            // stops.
            if (page == 1) {
                // 显示加载失败提示界面
                showLoadFail();
            } else {
                finishRefresh();
            }
        }
    }

    /**
     * 加载左侧分类信息
     */
    public void loadSortList() {
        //加载分类缓存，缓存URL为cacheUrl
        String cacheUrl = AppConstants.QUERY_CATEGORY_URL;
        // The category cache key is the bare URL, because the request has no query parameters, so
        // there is a single entry.
        CacheDbHelper cacheDbHelper = new CacheDbHelper(context,
                CacheDbHelper.getFileName(cacheUrl), null, 1);
        //获取数据库
        SQLiteDatabase database = cacheDbHelper.getReadableDatabase();
        Cursor cursor = database.query(CacheDbHelper.TABLE_NAME,
                new String[]{"VALUE"}, "KEY = ?",
                new String[]{cacheUrl}, null, null, null);
        if (cursor.moveToNext()) {
            Log.i(TAG, "enter sortList cache model");
            // A cache hit also makes the shop list visible.
            refreshListView.setVisibility(View.VISIBLE);
            String value = cursor.getString(0);
            cursor.close();
            database.close();
            cacheDbHelper.close();
            //填充到分类列表
            SortListBean sortListBean = CacheUtils.parseCachedBean(value,
                    SortListBean.class);
            sortNames.clear();
            // 初始化分类选项
            sortNames.add(0, "全部");
            sortBeans = sortListBean.data;
            for (SortListBean.SortBean sortBean : sortBeans) {
                sortNames.add(sortBean.title);
            }
            sortAdapter = new SelectableListAdapter(context,sortNames);
            sortListView.setAdapter(sortAdapter);
            // A fresh adapter always starts on "全部", matching a new list and not the previous
            // categoryId.
            sortAdapter.setSelectedPosition(0);
            sortAdapter.notifyDataSetInvalidated();
            // Online, the stored category list is refreshed in the background. The new names
            // appear only on the next load that reads the cache.
            if (CommonUtils.getNetworkType(context) != 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateSortCache();
                    }
                }).start();
            }
        } else {
            cursor.close();
            database.close();
            cacheDbHelper.close();
            // No cached categories: fetchSortList loads them, stores them and fills the panel.
            fetchSortList();
        }
    }

    /**
     * Overwrites the stored category reply with a fresh one, and only when the reply has code 200
     * and at least one category.
     */
    private void updateSortCache() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.QUERY_CATEGORY_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "SortList:" + responseInfo.result);
                        SortListBean sortListBean = CacheUtils.parseCachedBean(
                                responseInfo.result, SortListBean.class);
                        // The update is keyed on the bare URL, which is the row loadSortList read.
                        if (sortListBean.code == 200 && sortListBean.data.size() > 0) {
                            // 更新缓存
                            String cacheUrl = AppConstants.QUERY_CATEGORY_URL;
                            CacheDbHelper cacheDbHelper = new CacheDbHelper(context,
                                    CacheDbHelper.getFileName(cacheUrl), null, 1);
                            SQLiteDatabase database = cacheDbHelper
                                    .getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("VALUE", responseInfo.result);
                            database.update(CacheDbHelper.TABLE_NAME, contentValues,
                                    "KEY = ?", new String[]{cacheUrl});
                            database.close();
                            cacheDbHelper.close();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    // 从网络获取商家分类列表
    private void fetchSortList() {
        // Network load of the categories, used on a cache miss. It both stores and displays the
        // result; a failure is silent.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        sendRequest(HttpRequest.HttpMethod.GET, com.ju51.fuwu.utils.AppConstants.QUERY_CATEGORY_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "SortList:" + responseInfo.result);
                        SortListBean sortListBean = CacheUtils.parseCachedBean(
                                responseInfo.result, SortListBean.class);
                        if (sortListBean.code == 200) {
                            // 将数据写入缓存文件
                            String cacheUrl = com.ju51.fuwu.utils.AppConstants.QUERY_CATEGORY_URL;
                            CacheDbHelper cacheDbHelper = new CacheDbHelper(context,
                                    CacheDbHelper.getFileName(cacheUrl), null, 1);
                            SQLiteDatabase database = cacheDbHelper
                                    .getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("VALUE", responseInfo.result);
                            // Inserts the key-value row that loadSortList looks up on later calls.
                            contentValues.put("KEY", cacheUrl);
                            database.insert(CacheDbHelper.TABLE_NAME, null,
                                    contentValues);
                            database.close();
                            cacheDbHelper.close();

                            // Rebuilds the names with "全部" first, the same layout as the cache
                            // path, so the position offset stays the same.
                            sortNames.clear();
                            // 初始化分类选项
                            sortNames.add(0, "全部");
                            sortBeans = sortListBean.data;
                            for (SortListBean.SortBean sortBean : sortBeans) {
                                sortNames.add(sortBean.title);
                            }
                            //填充分类视图
                            sortAdapter = new SelectableListAdapter(context,sortNames);
                            sortListView.setAdapter(sortAdapter);
                            sortAdapter.setSelectedPosition(0);
                            sortAdapter.notifyDataSetInvalidated();
                        } else {
                            // Non-200 replies show the server's message and leave the panel as it
                            // was.
                            CommonUtils.showToast(context, sortListBean.msg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    // 加载区域列表
    public void loadAreaList(final String areaId) {
        // The key includes areaId, so each province's sub-areas are cached under their own entry.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("areaId", areaId);
        String cacheUrl = AppConstants.GET_NEXT_STEP_LIST_URL
                + "?" + params.getQueryStringParams().toString();
        CacheDbHelper cacheDbHelper = new CacheDbHelper(context,
                CacheDbHelper.getFileName(cacheUrl), null, 1);
        SQLiteDatabase database = cacheDbHelper.getReadableDatabase();
        Cursor cursor = database.query(CacheDbHelper.TABLE_NAME,
                new String[]{"VALUE"}, "KEY = ?",
                new String[]{cacheUrl}, null, null, null);
        if (cursor.moveToNext()) {
            Log.i(TAG, "enter areaList cache model");
            String value = cursor.getString(0);
            cursor.close();
            database.close();
            cacheDbHelper.close();
            //从缓存数据填充区域
            ShopAreaListBean shopAreaListBean= CacheUtils.parseCachedBean(value,ShopAreaListBean.class);
            areaBeans = shopAreaListBean.data;
            areaNames.clear();
            // 初始化区域选项
            areaNames.add(0, "全部");
            for (ShopAreaListBean.ShopArea areaBean : areaBeans) {
                areaNames.add(areaBean.title);
            }
            areaAdapter = new SelectableListAdapter(context,areaNames);
            areaListView.setAdapter(areaAdapter);
            // Selection resets to "全部" whenever the list is rebuilt, for example after a province
            // change.
            areaAdapter.setSelectedPosition(0);
            areaAdapter.notifyDataSetInvalidated();
            // Online, the cached area list is refreshed in the background for the next load.
            if (CommonUtils.getNetworkType(context) != 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateAreaCache(areaId);
                    }
                }).start();
            }
        } else {
            cursor.close();
            database.close();
            cacheDbHelper.close();
            // No cached areas for this province: fetchAreaList loads them, stores them and fills
            // the panel.
            fetchAreaList(areaId);
        }
    }

    /**
     * Background refresh of one province's area list. Like the other refresh methods, it writes
     * only non-empty 200 replies.
     */
    private void updateAreaCache(final String areaId) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("areaId", areaId);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.GET_NEXT_STEP_LIST_URL,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "Area" + responseInfo.result);
                        ShopAreaListBean areaListBean = CacheUtils.parseCachedBean(
                                responseInfo.result, ShopAreaListBean.class);
                        // The update targets the row keyed by this areaId's URL, the same key
                        // loadAreaList built.
                        if (areaListBean.code == 200 && areaListBean.data.size() > 0) {
                            // 更新缓存
                            String cacheUrl = AppConstants.GET_NEXT_STEP_LIST_URL
                                    + "?" + params.getQueryStringParams().toString();
                            CacheDbHelper cacheDbHelper = new CacheDbHelper(context,
                                    CacheDbHelper.getFileName(cacheUrl), null, 1);
                            SQLiteDatabase database = cacheDbHelper
                                    .getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("VALUE", responseInfo.result);
                            database.update(CacheDbHelper.TABLE_NAME, contentValues,
                                    "KEY = ?", new String[]{cacheUrl});
                            database.close();
                            cacheDbHelper.close();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    // 从网络获取区域列表
    private void fetchAreaList(final String areaId) {
        // Network load of the areas under areaId, used on a cache miss. A failure is silent.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("areaId", areaId);
        sendRequest(HttpRequest.HttpMethod.GET, com.ju51.fuwu.utils.AppConstants.GET_NEXT_STEP_LIST_URL,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "Area" + responseInfo.result);
                        ShopAreaListBean areaListBean = CacheUtils.parseCachedBean(
                                responseInfo.result, ShopAreaListBean.class);
                        // Code 200 stores the reply and fills the panel; any other code shows a
                        // generic toast.
                        if (areaListBean.code == 200) {
                            // 将数据写入缓存文件
                            String cacheUrl = AppConstants.GET_NEXT_STEP_LIST_URL
                                    + "?" + params.getQueryStringParams().toString();
                            CacheDbHelper cacheDbHelper = new CacheDbHelper(context,
                                    CacheDbHelper.getFileName(cacheUrl), null, 1);
                            SQLiteDatabase database = cacheDbHelper
                                    .getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("VALUE", responseInfo.result);
                            // The key matches the one loadAreaList builds for the same areaId.
                            contentValues.put("KEY", cacheUrl);
                            database.insert(CacheDbHelper.TABLE_NAME, null,
                                    contentValues);
                            database.close();
                            cacheDbHelper.close();

                            areaBeans = areaListBean.data;
                            areaNames.clear();
                            // 初始化区域选项
                            areaNames.add(0, "全部");
                            for (ShopAreaListBean.ShopArea areaBean : areaBeans) {
                                areaNames.add(areaBean.title);
                            }
                            areaAdapter = new SelectableListAdapter(context,areaNames);
                            areaListView.setAdapter(areaAdapter);
                            areaAdapter.setSelectedPosition(0);
                            areaAdapter.notifyDataSetInvalidated();
                        } else {
                            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the reply from the search screen that was opened with searchRequestCode.
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Entered when the result is OK or the request code is the search one. A missing Intent
        // returns at once.
        if (resultCode == Activity.RESULT_OK || requestCode == searchRequestCode) {
            if (data == null)
                return;
            // searchTitle takes whatever came back, so a null title clears the search filter for
            // every later reload.
            searchTitle = data.getStringExtra("title");
            // A returned title restarts from page 1 with the other filters kept, and shows the
            // title and the clear button.
            if (searchTitle != null) {
                isPullRefresh = true;
                pageNo = 1;
                loadShops(searchTitle, categoryId, areaPinYin, radiusValue, radius, isPullRefresh, pageNo);
                searchTextView.setText(searchTitle);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                // Without a title the box and the clear button are reset, but no reload is started
                // here.
                searchTextView.setText("");
                deleteButton.setVisibility(View.GONE);
            }
        }
    }
}
