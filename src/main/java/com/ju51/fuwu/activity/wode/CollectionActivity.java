/*
 * Shows the signed-in user's saved shops and saved info items in a two-page ViewPager, each page
 * being a pull-to-refresh list with its own loading/failure overlay. initData inflates both pages
 * and wires the pager, then initViews attaches listeners and starts the first load of both lists,
 * so initData must run first. loadCollections fetches one page per request and, depending on the
 * refresh flag, replaces or appends to a list that is shared in place with that page's adapter.
 * Long-press deletes one entry and the title-bar button deletes every entry of the visible page.
 * Both the delete and load requests go through the sendRequest override, which routes through an
 * optional proxy and shows the failure overlay when there is no network.
 */
package com.ju51.fuwu.activity.wode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.shangjia.ShopsKindsActivity;
import com.ju51.fuwu.activity.shangjia.ShopsListActivity;
import com.ju51.fuwu.adapter.CollectionInfoAdapter;
import com.ju51.fuwu.adapter.CollectionShopAdapter;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.CollectionInfoListBean;
import com.ju51.fuwu.bean.CollectionShopListBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.DialogFactory;
import com.ju51.fuwu.view.popup.DeleteMenuPopup;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshBase;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshListView;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

public class CollectionActivity extends BaseActivity {
    protected static final String TAG = "CollectionActivity";
    @ViewInject(R.id.title_shoucang)
    private RelativeLayout titleLayout;// 标题
    @ViewInject(R.id.tv_shop)
    private TextView shopTab; // 商家tab文本
    @ViewInject(R.id.tv_info)
    private TextView infoTab; // 信息tab文本
    @ViewInject(R.id.ll_shop)
    private LinearLayout shopTabLayout; // 商家tab
    @ViewInject(R.id.ll_info)
    private LinearLayout infoTabLayout; // 信息tab
    @ViewInject(R.id.ll_pull_info)
    private LinearLayout infoPullLayout;
    @ViewInject(R.id.ll_pull_shop)
    private LinearLayout shopPullLayout;
    @ViewInject(R.id.vp_collection)
    private ViewPager viewPager;
    /**
     * Holds exactly two pages: index 0 is the info page (header1) and index 1 is the shop page
     * (header2), and every currentItem check below relies on that order.
     */
    private List<View> pageViews;
    private PullToRefreshListView shopList; // 商家列表
    private CollectionInfoAdapter infoAdapter;// 信息的适配器
    private CollectionShopAdapter shopAdapter;// 店铺的适配器
    private Dialog loadingDialog2;// 删除收藏等待对话框
    private AlertDialog confirmDialog; // 删除收藏的对话框
    private DeleteMenuPopup itemPopup; // 长按删除收藏
    private String userId;// 用户ID
    /**
     * True means the next shop load replaces shopBeans, false means it appends; the retry button
     * resends with whatever value was last set here, so a failed page-3 append is retried as a
     * page-3 append.
     */
    private boolean shopRefresh = true;// 是否刷新
    private boolean infoRefresh = true;
    /**
     * Page number sent with the next info request; reset to 1 on pull-down and set to
     * infoCurrentPage + 1 on pull-up.
     */
    private int infoRequestPage = 1;// info请求页
    private int shopRequestPage = 1;// shop请求页
    /**
     * Page number reported by the server in the last successful response, used as the base for the
     * next pull-up request.
     */
    private int infoCurrentPage;// info当前页码
    private int shopCurrentPage;
    private int infoTotalPages;// info总页数
    private int shopTotalPages;

    /**
     * Written only by a successful shop response, but read by both the shop and the info branches
     * of loadCollections.
     */
    private int pageSize; // 每页个数
    /**
     * The adapter keeps this same list object, so it is always changed in place
     * (clear/addAll/remove) and never reassigned; a new list would leave the adapter showing stale
     * rows.
     */
    private List<CollectionShopListBean.CollectionShopBean> shopBeans = new ArrayList<CollectionShopListBean.CollectionShopBean>();// 数据
    private List<CollectionInfoListBean.CollectionInfoBean> infoBeans = new ArrayList<CollectionInfoListBean.CollectionInfoBean>();

    private LinearLayout infoLoadFailLayout; // info加载失败
    private LinearLayout shopLoadFailLayout; // shop加载失败
    private LinearLayout shopLoadingLayout; // shop加载中
    private LinearLayout infoLoadingLayout; // info加载中
    private Button infoRetryButton; // info加载失败重新加载按钮
    private Button shopRetryButton; // shop加载失败重新加载按钮
    private View shopLoadingView;
    private View infoLoadingView;
    private ImageView shopLoadingImage;
    private ImageView infoLoadingImage;
    private ImageView shopLoadFailImage;
    private ImageView infoLoadFailImage;
    private AnimationDrawable shopLoadingAnim;
    private AnimationDrawable infoLoadingAnim;

    private PullToRefreshListView infoList;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_wode_shoucang);
        ViewUtils.inject(this);
        initTitleBar(titleLayout);
        setTitleBar("收藏", 0, 0, View.GONE);
        // The right title-bar button is reused as the delete-all button and is handled in
        // onViewClick under R.id.btn_right.
        rightButton.setImageResource(R.drawable.shoucang_delete);
        /** 等待对话框 */
        loadingDialog2 = DialogFactory.createLoadingDialog(context, "正在删除");
        // 初始化
        View header1 = View.inflate(context, R.layout.layout_shoucang_info, null);// info
        // Each inflated layout becomes one pager page and carries its own list plus a loading/fail
        // overlay, looked up by the same ids inside each page.
        View header2 = View.inflate(context, R.layout.layout_shoucang_shops, null);// shop
        infoList = (PullToRefreshListView) header1.findViewById(R.id.pull_refresh_list_info);// info
        shopList = (PullToRefreshListView) header2.findViewById(R.id.pull_refresh_list_shop);// shop
        infoLoadingView = header1.findViewById(R.id.info_loading);
        shopLoadingView = header2.findViewById(R.id.shop_loading);
        infoLoadingImage = (ImageView) infoLoadingView.findViewById(R.id.iv_loading);
        infoLoadFailImage = (ImageView) infoLoadingView.findViewById(R.id.iv_load_fail);
        shopLoadingImage = (ImageView) shopLoadingView.findViewById(R.id.iv_loading);
        shopLoadFailImage = (ImageView) shopLoadingView.findViewById(R.id.iv_load_fail);
        infoLoadingLayout = (LinearLayout) infoLoadingView.findViewById(R.id.ll_loading);
        infoLoadFailLayout = (LinearLayout) infoLoadingView.findViewById(R.id.ll_load_fail);
        shopLoadingLayout = (LinearLayout) shopLoadingView.findViewById(R.id.ll_loading);
        shopLoadFailLayout = (LinearLayout) shopLoadingView.findViewById(R.id.ll_load_fail);
        infoRetryButton = (Button) infoLoadingView.findViewById(R.id.btn_again);
        shopRetryButton = (Button) shopLoadingView.findViewById(R.id.btn_again);
        infoLoadingImage.setImageResource(R.anim.anim_loading);
        infoLoadingAnim = (AnimationDrawable) infoLoadingImage.getDrawable();
        // The spinners start at once, so each overlay is already animating while the first
        // requests from initViews are in flight.
        infoLoadingAnim.start();
        shopLoadingImage.setImageResource(R.anim.anim_loading);
        shopLoadingAnim = (AnimationDrawable) shopLoadingImage.getDrawable();
        shopLoadingAnim.start();

		/* 设置下拉和上拉 */
        infoList.setPullLoadEnabled(false);// info
        // Pull-up by gesture is off, but scroll loading is on, so reaching the end of the list is
        // what fires onPullUpToRefresh and loads the next page.
        infoList.setScrollLoadEnabled(true);
        shopList.setPullLoadEnabled(false);// shop
        shopList.setScrollLoadEnabled(true);

        pageViews = new ArrayList<View>();
        pageViews.add(header1);
        pageViews.add(header2);
        // The adapter reads pageViews, so the list must be filled before it is set.
        viewPager.setAdapter(new CollectionPagerAdapter());
    }

    @Override
    protected void initViews() {
        rightButton.setOnClickListener(this);
        infoTabLayout.setOnClickListener(this);
        shopTabLayout.setOnClickListener(this);
        infoRetryButton.setOnClickListener(this);
        shopRetryButton.setOnClickListener(this);
        // 列表选择切换
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is the index of the newly selected page; one tab gets the selected style
                // through setTabSelected and the other is reset to its unselected background and
                // text color.
                switch (arg0) {
                    case 0:
                        setTabSelected(shopTabLayout, shopTab);
                        infoTabLayout.setBackgroundResource(R.drawable.fenleixuanzhong1);
                        infoTab.setTextColor(getResources().getColor(R.color.popup_text_title_color));
                        break;
                    case 1:
                        setTabSelected(infoTabLayout, infoTab);
                        shopTabLayout.setBackgroundResource(R.drawable.fenleixuanzhong2);
                        shopTab.setTextColor(getResources().getColor(R.color.popup_text_title_color));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // 获取收藏
        if (CacheUtils.getCachedUser(context) != null) {
            // If no user is cached, userId stays null and no initial load is sent.
            userId = CacheUtils.getCachedUser(context).userId;
            loadCollections(userId, "shop", shopRefresh, shopRequestPage, shopList);
            loadCollections(userId, "info", infoRefresh, infoRequestPage, infoList);
        }

        // 点击打开店铺
        shopList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into shopBeans, the same list
                // the adapter renders.
                CollectionShopListBean.CollectionShopBean bean = shopBeans.get(position);
                String shopStatus = bean.shopStatus;
                String shopId = bean.shopId;
                // Only a shopStatus of "1" opens the shop screen, passing the id under the extra
                // key "shopId_s"; any other value, including null, shows the closed-shop toast.
                if ("1".equalsIgnoreCase(shopStatus)) {
                    Intent intent = new Intent(context, ShopsListActivity.class);
                    intent.putExtra("shopId_s", shopId);
                    ActivityLauncher.startIntent(context, intent);
                } else {
                    CommonUtils.showToast(context, "该店铺已关闭");
                }
            }
        });

        // 单项长按实现删除
        shopList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no normal item click follows it.
                showItemPopup(view, position);
                return true;
            }
        });
        infoList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CollectionInfoListBean.CollectionInfoBean bean = infoBeans.get(position);
                String infoStatus = bean.infoStatus;
                String infoId = bean.infoId;
                // The comparison ignores case, so "enabled" also counts; any other status, or
                // null, only shows a toast.
                if ("ENABLED".equalsIgnoreCase(infoStatus)) {
                    Intent intent = new Intent(context, ShopsKindsActivity.class);
                    intent.putExtra("infoId", infoId);
                    ActivityLauncher.startIntent(context, intent);
                } else {
                    CommonUtils.showToast(context, "该信息状态不正常");
                }
            }
        });
        infoList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showItemPopup(view, position);
                return true;
            }
        });
        // shoplist刷新
        shopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads from page 1 and sets the flag so the response replaces
                // the list instead of appending to it.
                shopRefresh = true;
                shopRequestPage = 1;
                loadCollections(userId, "shop", shopRefresh, shopRequestPage, shopList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is derived from the last page the server confirmed, not from the
                // previous request: for example, if currentPage is 2, the request asks for page 3
                // and appends.
                shopRequestPage = shopCurrentPage + 1;
                shopRefresh = false;
                loadCollections(userId, "shop", shopRefresh, shopRequestPage, shopList);
            }
        });
        // infolist刷新
        infoList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                infoRefresh = true;
                infoRequestPage = 1;
                loadCollections(userId, "info", infoRefresh, infoRequestPage, infoList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                infoRefresh = false;
                infoRequestPage = infoCurrentPage + 1;
                loadCollections(userId, "info", infoRefresh, infoRequestPage, infoList);
            }
        });
        // This listener replaces the activity-level one set in initData's sibling setup above, so
        // retry clicks never reach onViewClick.
        infoRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network type of 0 is treated as offline: only a toast is shown and no request
                // is made.
                if (CommonUtils.getNetworkType(context) == 0) {
                    CommonUtils.showToast(context, "当前没有网络");
                } else {
                    // Switches the overlay back from the fail layout to the spinner layout before
                    // resending the last info request.
                    showInfoLoadingState();
                    showInfoLoading();
                    loadCollections(userId, "info", infoRefresh, infoRequestPage, infoList);
                }
            }
        });
        shopRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.getNetworkType(context) == 0) {
                    CommonUtils.showToast(context, "当前没有网络");
                } else {
                    showShopLoadingState();
                    showShopLoading();
                    loadCollections(userId, "shop", shopRefresh, shopRequestPage, shopList);
                }
            }
        });
    }

    private void setTabSelected(View param, TextView textView) {
        // Color 0 is fully transparent, so the selected tab shows no background of its own; only
        // its text color changes.
        param.setBackgroundColor(0);
        textView.setTextColor(getResources().getColor(R.color.shops_text_color));
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right://删除全部
                // Page 1 is the shop page. A null adapter means no successful load has happened
                // yet, so there is nothing to delete even if the list object exists.
                int currentItem = viewPager.getCurrentItem();
                if (currentItem == 1) {
                    if (shopAdapter == null || shopBeans.size() == 0) {
                        CommonUtils.showToast(context, "没有可删除的收藏！");
                    } else {
                        showDeleteConfirm("是否删除全部商家信息");
                    }
                } else {
                    if (infoAdapter == null || infoBeans.size() == 0) {
                        CommonUtils.showToast(context, "没有可删除的收藏！");
                    } else {
                        showDeleteConfirm("是否删除全部信息");
                    }
                }
                break;
            case R.id.ll_shop:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_info:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    /**
     * methodName : loadCollections<BR>
     * description : 加载收藏的数据
     * parameter : userId:登录用户的id,collectionType(String):收藏类型,refresh(boolean):true:刷新,false:加载更多,view:对应的列表（商家列表，信息列表）<BR>
     * return : void<BR>
     */
    private void loadCollections(String userId, final String collectionType, final boolean refresh, int p, final View view) {
        // One GET per call, with the user id, the collection type ("shop" or "info") and the
        // 1-based page number as query parameters.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("userId", userId);
        params.addQueryStringParameter("collectionType", collectionType);
        params.addQueryStringParameter("page", String.valueOf(p));
        sendRequest(view, HttpRequest.HttpMethod.GET, AppConstants.COLLECTION_LIST_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The list view is passed in so it can be shown again after a failure or the
                // offline path in sendRequest has hidden it.
                view.setVisibility(View.VISIBLE);
                Log.i("CollectionActivity", responseInfo.result);
                // Only one of the two branches matches, because collectionType is either "shop" or
                // "info".
                if (collectionType.equals("shop")) {
                    CollectionShopListBean collectionShopListBean = CacheUtils.parseCachedBean(responseInfo.result, CollectionShopListBean.class);
                    // Code 200 carries a page of data plus paging fields; 148 is handled as an
                    // empty collection; any other code shows the server message.
                    if (collectionShopListBean.code == 200) {
                        pageSize = collectionShopListBean.pageSize;
                        if ("shop".equals(collectionType)) {
                            shopCurrentPage = collectionShopListBean.currentPage;
                            shopTotalPages = collectionShopListBean.totalPages;
                            // A refresh clears before adding so the list holds only page 1; a
                            // load-more keeps the earlier rows and adds the new page after them.
                            if (refresh) {
                                shopBeans.clear();
                                shopBeans.addAll(collectionShopListBean.data);
                                setShopLastUpdated();
                            } else {
                                shopBeans.addAll(collectionShopListBean.data);
                            }
                            // The adapter is created on the first successful response and bound to
                            // the shared list; later responses only notify it, because the list
                            // object is the same.
                            if (shopAdapter == null) {
                                shopAdapter = new CollectionShopAdapter(context, shopBeans);
                                shopList.getRefreshableView().setAdapter(shopAdapter);
                            } else {
                                shopAdapter.notifyDataSetChanged();
                            }
                            boolean isMore = shopCurrentPage == shopRequestPage || shopTotalPages < pageSize ? false : true;
                            completeShopRefresh();
                            shopList.setHasMoreData(isMore);
                        }
                    } else if (collectionShopListBean.code == 148) {
						/* 暂时无收藏消息 */
                        if (shopBeans != null) {
                            shopBeans.clear();
                            if (shopAdapter != null) {
                                shopAdapter.notifyDataSetChanged();
                            }
                        }
                        completeShopRefresh();
                    } else {
                        CommonUtils.showToast(context, collectionShopListBean.msg);
                        completeInfoRefresh();
                        completeShopRefresh();
                    }
                    // The overlay is hidden after any parsed response, including error codes, so
                    // the list, or its empty state, becomes visible.
                    hideShopLoading();
                }
                // Mirrors the shop branch for info items, but keeps its own page counters and
                // adapter.
                if ("info".equals(collectionType)) {
                    CollectionInfoListBean collectionInfoListBean = CacheUtils.parseCachedBean(responseInfo.result, CollectionInfoListBean.class);
                    if (collectionInfoListBean.code == 200) {
                        infoCurrentPage = collectionInfoListBean.currentPage;
                        infoTotalPages = collectionInfoListBean.totalPages;
                        if (refresh) {
                            infoBeans.clear();
                            infoBeans.addAll(collectionInfoListBean.data);
                            setInfoLastUpdated();
                        } else {
                            infoBeans.addAll(collectionInfoListBean.data);
                        }
                        if (infoAdapter == null) {
                            infoAdapter = new CollectionInfoAdapter(context, infoBeans);
                            infoList.getRefreshableView().setAdapter(infoAdapter);
                        } else {
                            infoAdapter.notifyDataSetChanged();
                        }
                        boolean isMore = infoCurrentPage == infoRequestPage || infoTotalPages < pageSize ? false : true;
                        completeInfoRefresh();
                        infoList.setHasMoreData(isMore);
                    } else if (collectionInfoListBean.code == 148) {
                        if (infoBeans != null) {
                            infoBeans.clear();
                            if (infoAdapter != null) {
                                infoAdapter.notifyDataSetChanged();
                            }
                        }
                        completeInfoRefresh();
                    } else {
                        CommonUtils.showToast(context, collectionInfoListBean.msg);
                        completeInfoRefresh();
                    }
                    hideInfoLoading();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // arg1 is the library's error message, shown as-is; both lists' refresh indicators
                // are stopped whichever type failed.
                CommonUtils.showToast(context, arg1);
                completeInfoRefresh();
                completeShopRefresh();
                // The fail overlay is shown only when the list has nothing loaded yet; if earlier
                // rows exist, they stay visible and only the toast appears.
                if ("shop".equals(collectionType) && shopBeans.isEmpty()) {
                    view.setVisibility(View.GONE);
                    showShopFailState();
                } else if ("info".equals(collectionType) && infoBeans.isEmpty()) {
                    view.setVisibility(View.GONE);
                    showInfoFailState();
                }
            }
        });
    }

    /**
     * Serves the two pre-inflated pages from pageViews instead of creating views on demand.
     */
    class CollectionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough here.
            return arg0 == arg1;
        }

        /**
         * Removes the same pre-inflated view that was added, so the page can be added back later
         * without inflating it again.
         */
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
     * methodName : showDeleteConfirm<BR>
     * description : 显示删除全部询问框<BR>
     * parameter : msg:提示内容<BR>
     * return : void<BR>
     */
    private void showDeleteConfirm(String msg) {
        View view = View.inflate(context, R.layout.alertdialog_shoucang, null);
        Button button1 = (Button) view.findViewById(R.id.btn_ok);
        Button button2 = (Button) view.findViewById(R.id.btn_cancle);
        TextView tv = (TextView) view.findViewById(R.id.tv_shoucang);
        tv.setText(msg);
        // A new dialog is built for each call and stored in confirmDialog, which the delete
        // callbacks later dismiss.
        confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.setView(view, 0, 0, 0, 0);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
		/* 根据当前的列表选择不同的收藏类型 */
        if (viewPager.getCurrentItem() == 1) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAllCollections("shop", userId, "all");
                }
            });
        } else {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAllCollections("info", userId, "all");
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * methodName : deleteAllCollections<BR>
     * description : 删除全部收藏请求<BR>
     * parameter : collectionType:收藏类型,userId:用户id,removeType:删除类型<BR>
     * return : void<BR>
     */
    private void deleteAllCollections(final String collectionType, String userId, final String removeType) {
        // Sends the user id with removeType "all", unlike deleteItem, which sends a single
        // collection id with "one".
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("collectionType", collectionType);
        params.addQueryStringParameter("userId", userId);
        params.addQueryStringParameter("removeType", removeType);
        confirmDialog.show();
        // Uses the base-class overload without a list view, so the offline handling in the
        // override below does not apply to this request.
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.COLLECTION_REMOVE_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("CollectionActivity", responseInfo.result);
                BaseBean baseBean = CacheUtils.parseCachedBean(responseInfo.result, BaseBean.class);
                // On success, the shown list is cleared in place; the adapter is non-null because
                // the dialog is only offered after onViewClick found a created adapter and a
                // non-empty list.
                if (baseBean.code == 200) {
                    CommonUtils.showToast(context, baseBean.msg);
                    confirmDialog.dismiss();
                    if ("info".equals(collectionType)) {
                        if (infoBeans != null) {
                            infoBeans.clear();
                            infoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (shopBeans != null) {
                            shopBeans.clear();
                            shopAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // The error toast puts the numeric code straight in front of the message, with
                    // no separator.
                    CommonUtils.showToast(context, baseBean.code + baseBean.msg);
                    confirmDialog.dismiss();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * methodName : showItemPopup<BR>
     * description : 显示单项删除<BR>
     * parameter : view:长按的条目,position:条目位置<BR>
     * return : void<BR>
     */
    private void showItemPopup(View view, final int position) {
        // A fresh popup is built per long press; position is captured here and later used as the
        // index for both the id lookup and the local removal.
        itemPopup = new DeleteMenuPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Page 0 is the info page, so the id is read from infoBeans there and from
                    // shopBeans on page 1.
                    case R.id.rl_del:
        			/* 根据当前的列表选择不同的收藏类型 */
                        if (viewPager.getCurrentItem() == 0) {
                            deleteItem("info", infoBeans.get(position).id, "one", position);
                        } else {
                            deleteItem("shop", shopBeans.get(position).id, "one", position);
                        }
                        break;
                }
            }
        });
        // getLocationInWindow fills the item's x and y in window coordinates; only y is used.
        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        // The popup is centered horizontally and placed so its bottom edge sits at the item's top:
        // for example, with the item top at 600 and a popup height of 150, it is shown at y 450.
        itemPopup.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, locations[1] - itemPopup.getHeight());
    }

    // 删除单项收藏请求
    private void deleteItem(final String collectionType, String id, String removeType, final int position) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("collectionType", collectionType);
        params.addQueryStringParameter("collectionId", id);
        params.addQueryStringParameter("removeType", removeType);
        // The waiting dialog is shown and the menu is closed before the request is sent, so the
        // menu cannot be tapped twice while the request is pending.
        loadingDialog2.show();
        itemPopup.dismissIfShowing();
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.COLLECTION_REMOVE_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseBean baseBean = CacheUtils.parseCachedBean(responseInfo.result, BaseBean.class);
                if (baseBean.code == 200) {
                    CommonUtils.showToast(getApplicationContext(), baseBean.msg);
                    loadingDialog2.dismiss();
                    if ("shop".equals(collectionType)) {
                        // The row is removed locally by its captured index instead of by reloading
                        // the list, keeping the remaining rows and their positions without another
                        // request.
                        shopBeans.remove(position);
                        shopAdapter.notifyDataSetChanged();
                    } else {
                        infoBeans.remove(position);
                        infoAdapter.notifyDataSetChanged();
                    }
                } else {
                    CommonUtils.showToast(getApplicationContext(), baseBean.msg);
                    loadingDialog2.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                loadingDialog2.dismiss();
            }
        });
    }

    /**
     * Both pull directions are ended, because the caller does not track whether the request came
     * from pull-down, scroll load or retry.
     */
    private void completeShopRefresh() {
        shopList.onPullDownRefreshComplete();
        shopList.onPullUpRefreshComplete();
    }

    /**
     * Records the time of the last full refresh, and is called only when a response replaced the
     * list.
     */
    private void setShopLastUpdated() {
        String label = CommonUtils.getCurrentTime();
        shopList.setLastUpdatedLabel(label);
    }

    private void completeInfoRefresh() {
        infoList.onPullDownRefreshComplete();
        infoList.onPullUpRefreshComplete();
    }

    private void setInfoLastUpdated() {
        String label = CommonUtils.getCurrentTime();
        infoList.setLastUpdatedLabel(label);
    }

    /**
     * Null checks guard against calls made before initData has looked the overlay views up.
     */
    public void showInfoLoading() {
        if (infoLoadingView != null) {
            infoLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideInfoLoading() {
        if (infoLoadingView != null) {
            infoLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the overlay with the fail layout in front and the spinner layout hidden;
     * showInfoLoadingState is the reverse of this.
     */
    public void showInfoFailState() {
        if (infoLoadingView != null) {
            infoLoadingView.setVisibility(View.VISIBLE);
            infoLoadFailLayout.setVisibility(View.VISIBLE);
            infoLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the retry button to restore the spinner before resending.
     */
    public void showInfoLoadingState() {
        if (infoLoadingView != null) {
            infoLoadingView.setVisibility(View.VISIBLE);
            infoLoadingLayout.setVisibility(View.VISIBLE);
            infoLoadFailLayout.setVisibility(View.GONE);
        }
    }

    public void showShopLoading() {
        if (shopLoadingView != null) {
            shopLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideShopLoading() {
        if (shopLoadingView != null) {
            shopLoadingView.setVisibility(View.GONE);
        }
    }

    public void showShopFailState() {
        if (shopLoadingView != null) {
            shopLoadingView.setVisibility(View.VISIBLE);
            shopLoadFailLayout.setVisibility(View.VISIBLE);
            shopLoadingLayout.setVisibility(View.GONE);
        }
    }

    public void showShopLoadingState() {
        if (shopLoadingView != null) {
            shopLoadingView.setVisibility(View.VISIBLE);
            shopLoadingLayout.setVisibility(View.VISIBLE);
            shopLoadFailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the references to both spinner drawables once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        infoLoadingAnim = null;
        shopLoadingAnim = null;
    }

    @Override
    protected void sendRequest(View view, HttpRequest.HttpMethod method, String url,
                               RequestParams params, RequestCallBack<String> callback) {
        // A new client is built for every request, so the proxy and cache settings below apply
        // only to this call.
        HttpUtils http = new HttpUtils();
        // 设置代理
        if (Proxy.getAddress() != null) {
            // 设置主机名和端口
            HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            // When Proxy.getAddress() returns an address, its host and port become the default
            // route for this client's requests.
            http.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        // A cache expiry of 0 keeps the library from answering a repeated GET from its cache, so
        // each pull-down really refetches.
        http.configCurrentHttpCacheExpiry(0L);
        // 开启日志
        LogUtils.allowD = true;
        // Null params are swapped for an empty RequestParams, so http.send never receives null;
        // query params are only logged when they exist.
        if (params != null) {
            // 日志打印值
            if (params.getQueryStringParams() != null) {
                LogUtils.d(url + "?" + params.getQueryStringParams().toString());
            }
        } else {
            params = new RequestParams();
        }
        // 无网络处理
        if (CommonUtils.getNetworkType(context) == 0) {
            // While offline, the list is hidden, no request is sent and the callback is never
            // called; the fail overlay is chosen by comparing the passed view with the two list
            // fields.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (view == shopList) {
                showShopFailState();
            }
            if (view == infoList) {
                showInfoFailState();
            }
        } else {
            LogUtils.d(url);
            // The request runs asynchronously, and the callback reports the result later through
            // onSuccess or onFailure.
            http.send(method, url, params, callback);
        }
    }
}
