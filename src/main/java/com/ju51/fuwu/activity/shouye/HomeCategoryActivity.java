/*
 * Shows the subcategories of the category whose id and title arrive in the launching intent, and
 * opens HomeListActivity for the tapped row. Data is read cache-first: loadSortList looks for the
 * response stored under the request URL in a CacheDbHelper database. On a hit it renders that JSON
 * and, when online, refreshSortList overwrites the cached row on a background thread. On a miss
 * fetchSortList downloads, inserts and renders it. The retry button reruns loadSortList.
 */
package com.ju51.fuwu.activity.shouye;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.adapter.CategoryAdapter;
import com.ju51.fuwu.bean.SortListBean;
import com.ju51.fuwu.database.CacheDbHelper;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class HomeCategoryActivity extends BaseActivity {

    protected static final String TAG = "HomeCategoryActivity";
    private String categoryId;
    private String title;
    @ViewInject(R.id.title_shouye_category)
    private RelativeLayout titleLayout;


    @ViewInject(R.id.lv_category)
    private ListView listView;
    /**
     * Subcategories from the last parsed response; list row n maps to sortList.get(n - 1).
     */
    private List<SortListBean.SortBean> sortList;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_shouye_category);
        ViewUtils.inject(this);
        initTitleBar(titleLayout);

    }

    @Override
    protected void initViews() {
        retryButton.setOnClickListener(this);
        startLoadingAnimation();
        Intent intent = getIntent();
        // Both extras are read once; categoryId is reused by the retry button and the click
        // handler.
        categoryId = intent.getStringExtra("categoryId");
        title = intent.getStringExtra("title");
        setTitleBar(title, View.VISIBLE, View.GONE, View.GONE);
        loadSortList(categoryId);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, HomeListActivity.class);
                // Row 0 opens the whole category with an empty subCategoryId and the label 分类; row
                // 3, for example, passes sortList.get(2)'s id and title. The row position is
                // passed in every case.
                if (position == 0) {
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("subCategoryId", "");
                    intent.putExtra("sortName","分类");
                }else {
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("subCategoryId", sortList.get(position -1).id);
                    intent.putExtra("sortName", sortList.get(position -1).title);
                }
                intent.putExtra("position", position);
                ActivityLauncher.startIntent(context,intent);
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_again:
                // Retry shows a toast when offline; otherwise it reloads and switches to the
                // loading state.
                if (CommonUtils.checkNetwork(context) == 0) {
                    CommonUtils.showToast(context, "当前没有网络");
                } else {
                    loadSortList(categoryId);
                    showLoadingState();
                }

                break;
            default:
                break;
        }
    }

    public void loadSortList(String categoryId) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("categoryId", categoryId);
        // The cache key is the request URL plus its query string; refreshSortList and
        // fetchSortList build the same string, so their writes reach the row read here, and the
        // database file name is derived from it through getFileName.
        String url = AppConstants.QUERY_CATEGORY_URL + "?"
                + params.getQueryStringParams().toString();
        CacheDbHelper helper = new CacheDbHelper(HomeCategoryActivity.this,
                CacheDbHelper.getFileName(url), null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(CacheDbHelper.TABLE_NAME,
                new String[] {"VALUE"},
                "KEY = ?", new String[] { url }, null, null,
                null);
        // moveToNext on a fresh cursor moves to the first match; the cursor, database and helper
        // are closed on both branches before any network work starts.
        if (c.moveToNext()) {
            Log.i(TAG, "enter sortSubList cache model");
            String json = c.getString(0);
            c.close();
            db.close();
            helper.close();
            listView.setVisibility(View.VISIBLE);
            SortListBean sortListBean = CacheUtils.parseCachedBean(json,
                    SortListBean.class);
            // The cached list is shown at once; when online, the refresh only updates the stored
            // JSON, so new data appears on a later visit.
            if (sortListBean.code == 200) {
                sortList = sortListBean.data;
                listView.setAdapter(new CategoryAdapter(context,
                        sortList));
                hideLoadingView();
                if (CommonUtils.checkNetwork(context) != 0) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            refreshSortList(categoryId);
                        }
                    }).start();
                }

            }
        } else {
            c.close();
            db.close();
            helper.close();
            fetchSortList(categoryId);
        }
    }

    /**
     * Refreshes the cache row for this category. It updates rather than inserts, relying on the
     * row the cache hit found, and writes only a 200 response with at least one item, so an empty
     * answer keeps the old cache. HTTP failures leave the cache as it is.
     */
    private void refreshSortList(String categoryId) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("categoryId", categoryId);
        sendRequest(HttpRequest.HttpMethod.GET,
                AppConstants.QUERY_CATEGORY_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "SortList:" + responseInfo.result);
                        listView.setVisibility(View.VISIBLE);
                        SortListBean sortListBean = CacheUtils
                                .parseCachedBean(responseInfo.result,
                                        SortListBean.class);
                        if (sortListBean.code == 200) {
                            if (sortListBean.data.size() > 0) {
                                String url = AppConstants.QUERY_CATEGORY_URL + "?"
                                        + params.getQueryStringParams().toString();
                                CacheDbHelper helper = new CacheDbHelper(
                                        HomeCategoryActivity.this, CacheDbHelper
                                        .getFileName(url), null, 1);
                                SQLiteDatabase db = helper
                                        .getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("VALUE", responseInfo.result);
                                db.update(CacheDbHelper.TABLE_NAME, values,
                                        "KEY = ?",
                                        new String[] { url });
                                db.close();
                                helper.close();
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }



    /**
     * Downloads on a cache miss with the loading view shown while the request runs.
     */
    private void fetchSortList(String categoryId) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("categoryId", categoryId);
        sendRequest(listView, HttpRequest.HttpMethod.GET,
                AppConstants.QUERY_CATEGORY_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i(TAG, "SortList:" + responseInfo.result);
                        listView.setVisibility(View.VISIBLE);
                        SortListBean sortListBean = CacheUtils
                                .parseCachedBean(responseInfo.result,
                                        SortListBean.class);
                        // A 200 response is inserted as a new KEY/VALUE row and then rendered; any
                        // other code, like an HTTP failure, shows the message in a toast and the
                        // failure state, from which retry can reload.
                        if (sortListBean.code == 200) {
                            String url = AppConstants.QUERY_CATEGORY_URL + "?"
                                    + params.getQueryStringParams().toString();
                            CacheDbHelper helper = new CacheDbHelper(
                                    HomeCategoryActivity.this, CacheDbHelper
                                    .getFileName(url), null, 1);
                            SQLiteDatabase db = helper.getWritableDatabase();
                            ContentValues values = new ContentValues();
                            values.put("VALUE", responseInfo.result);
                            values.put("KEY", url);
                            db.insert(CacheDbHelper.TABLE_NAME,
                                    null, values);
                            db.close();
                            helper.close();
                            sortList = sortListBean.data;
                            listView.setAdapter(new CategoryAdapter(
                                    context, sortList));
                            hideLoadingView();

                        } else {
                            CommonUtils.showToast(context, sortListBean.msg);
                            showLoadFailState();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        CommonUtils.showToast(context, msg);
                        showLoadFailState();
                    }
                });
    }

}
