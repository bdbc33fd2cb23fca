/*
 * Search screen for service listings. It reads keywords, area and category ids from the launching
 * intent and runs a GET search on every non-blank edit of the search box. Each response is checked
 * against the box's current text, so results for stale keywords are dropped. Results replace the
 * list's adapter. Tapping a row opens the shop details with the whole result list and its
 * position. The keyboard's search action returns the typed keywords to the caller and closes the
 * screen.
 */
package com.ju51.fuwu.activity.shouye;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.shangjia.ShopsDetailsActivity;
import com.ju51.fuwu.adapter.SearchAdapter;
import com.ju51.fuwu.bean.QueryInfoListBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.StringUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 首页--分类（信息）搜索
 */
public class HomeInfoSearchActivity extends BaseActivity{

    private String tag = "HomeInfoSearchActivity";
    private String keywords;
    /**
     * This default is overwritten in initViews by the "areaPinYin" extra, and becomes null when
     * the launching intent lacks that extra.
     */
    private String areaPinYin = "110100";
    private String categoryId;
    private String subCategoryId;
    private int page = 1;

    @ViewInject(R.id.searcherInputEditText)                         //搜索框
    private EditText searchInput;

    @ViewInject(R.id.search_del_btn)                                 //搜索框内的删除按钮
    private ImageButton searchDelButton;

    @ViewInject(R.id.searcherDoSearcherButton)                       //取消按钮
    private Button searchButton;

    @ViewInject(R.id.lv_home_info_search)                            //服务信息列表
    private ListView infoListView;

    /**
     * Stays null until the first successful response, then is replaced wholesale by each later
     * successful response.
     */
    private ArrayList<QueryInfoListBean.QueryInfoBean> queryInfoList;
    private SearchAdapter adapter;

    @Override
    protected void initData() {
        // The layout must be set before injection, because ViewUtils.inject resolves the
        // @ViewInject fields by id in the inflated views.
        setContentView(R.layout.activity_home_info_search);
        ViewUtils.inject(this);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();

        //STEP 1: Recevie msg
        //全部搜索
        keywords = intent.getStringExtra("keywords");
        areaPinYin = intent.getStringExtra("areaPinYin");

        //分类搜索
        categoryId = intent.getStringExtra("categoryId");
        subCategoryId = intent.getStringExtra("subCategoryId");

        //STEP 2: An Adapter that bind queryInfoList
        adapter = new SearchAdapter(context, queryInfoList);

        //STEP 3: init state
        searchDelButton.setOnClickListener(this);//搜索框内的删除按钮
        searchButton.setOnClickListener(this);//取消按钮

        //STEP 4: use text watcher to listen keywords
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires for programmatic changes, such as setText in the prefill block
                // below and in onViewClick.
                if(!TextUtils.isEmpty(s)){
                    searchDelButton.setVisibility(View.VISIBLE);

                    // Blank input such as "   " leaves keywords empty, so the delete button shows
                    // but no request is sent.
                    keywords = StringUtils.clean(s.toString().trim());

                    if(!TextUtils.isEmpty(keywords)){
                        searchInfo(keywords, areaPinYin, categoryId, subCategoryId, page);
                    }
                }else{
                    //清空搜索框，将[x]图标隐藏
                    searchDelButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //STEP 5: 键盘回车搜索
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The launching intent is reused to carry the typed keywords back as the result.
                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    Intent intent = getIntent();
                    intent.putExtra("keywords", StringUtils.clean(searchInput.getText().toString()));
                    setResult(RESULT_OK, intent);
                    finish();    //结束当前页面
                }
                return false;
            }
        });

        //STEP 6: 最终搜索列表条目的点击回调
        infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShopsDetailsActivity.class);
                // The position indexes queryInfoList directly, which is the same list instance the
                // attached adapter was built from in onSuccess.
                intent.putExtra("infoId", queryInfoList.get(position).infoId);
                intent.putExtra("queryList", queryInfoList);
                intent.putExtra("position", position);
                ActivityLauncher.startIntent(context, intent);
            }
        });

        // Prefills the box when the caller passed keywords, moves the cursor to the end of the
        // text and starts the first search.
        if(keywords != null){
            searchInput.setText(keywords);
            searchDelButton.setVisibility(View.VISIBLE);
            Selection.setSelection(searchInput.getText(), searchInput.getText().length());
            searchInfo(keywords, areaPinYin, categoryId, subCategoryId, page);
        }
    }

    @Override
    protected void onViewClick(View v) {
        switch(v.getId()){
            //[取消]搜索
            case R.id.searcherDoSearcherButton:
                /**
                 * STEP 1: 搜索框文本置空
                 * STEP 2: 结束当前页面
                 */

                searchInput.setText("");
                // Clearing the text first fires onTextChanged with empty input, which hides the
                // delete button before the screen closes.
                finish();

                break;

            //[x]号图标删除搜索框内容
            case R.id.search_del_btn:
                //列表在首次搜索成功前为空
                if(queryInfoList != null){
                    queryInfoList.clear();
                }
                adapter.notifyDataSetChanged();//清空列表
                // The empty text triggers onTextChanged, which also hides the button; the explicit
                // hide on the next line does the same.
                searchInput.setText("");
                searchDelButton.setVisibility(View.GONE);
                break;
        }
    }


    //搜索服务信息
    private void searchInfo(String keywords, String areaPinYin, String categoryId, String subCategoryId,int page){
        RequestParams params = new RequestParams();
        /**请求信息搜索接口
         * @desc     搜索框内容
         * @detail   result:QueryInfoListBean
         * @method   get
         */
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("keywords", keywords);
        //地区(作为搜索条件 类似于分类)
        params.addQueryStringParameter("areaPinYin", areaPinYin);
        //分类id(作为搜索条件)
        params.addQueryStringParameter("categoryId", categoryId);
        //二级分类id(作为搜索条件)
        params.addQueryStringParameter("smallCategoryId", subCategoryId);

        // A final copy of the keywords this request was made for, so the callback can compare it
        // with what is now in the box.
        final String requestKeywords = keywords;
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.SEARCH_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //只显示当前关键词的结果
                if(!requestKeywords.equals(StringUtils.clean(searchInput.getText().toString().trim()))){
                    return;
                }
                QueryInfoListBean queryListBean = CacheUtils.parseCachedBean(responseInfo.result, QueryInfoListBean.class);

                //成功获取搜索结果
                if(queryListBean.code == 200){
                    queryInfoList = (ArrayList<QueryInfoListBean.QueryInfoBean>) queryListBean.data;
                    adapter = new SearchAdapter(context, queryInfoList);
                    // A fresh adapter is attached on every success, so the list view always shows
                    // the newest result list.
                    infoListView.setAdapter(adapter);
                }else{
                    CommonUtils.showToast(context, queryListBean.msg);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
