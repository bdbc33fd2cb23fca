/*
 * Shows a no-results screen for the keyword passed in the "keyword" extra and offers up to ten hot
 * words fetched from the server as alternatives. loadHotWords fills the ten TextViews in order
 * from the response. A tap on any of them closes this screen and opens SearchResultsActivity with
 * that view's text. The title bar's right button opens HomeActivity. initData inflates and injects
 * the views and sets up the title bar, so it has to run before initViews wires the listeners and
 * starts the request.
 */
package com.ju51.fuwu.activity.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.bean.HotWordsBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.AppManager;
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

public class KeywordsActivity extends BaseActivity {
    /**
     * Used as the log tag for the raw hot-words response.
     */
    private final String className = getClass().getName();

    @ViewInject(R.id.activity_keywords_title)
    private RelativeLayout titleLayout;

    @ViewInject(R.id.activity_keywords_textview_tip)
    private TextView tipText;

    @ViewInject(R.id.keywords_first)
    private TextView firstKeyword;

    @ViewInject(R.id.keywords_second)
    private TextView secondKeyword;

    @ViewInject(R.id.keywords_third)
    private TextView thirdKeyword;

    @ViewInject(R.id.keywords_fourth)
    private TextView fourthKeyword;

    @ViewInject(R.id.keywords_fifth)
    private TextView fifthKeyword;

    @ViewInject(R.id.keywords_sixth)
    private TextView sixthKeyword;

    @ViewInject(R.id.keywords_seventh)
    private TextView seventhKeyword;

    @ViewInject(R.id.keywords_eighth)
    private TextView eighthKeyword;

    @ViewInject(R.id.keywords_ninth)
    private TextView ninthKeyword;

    @ViewInject(R.id.keywords_tenth)
    private TextView tenthKeyword;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_keywords);
        ViewUtils.inject(this);
        initTitleBar(titleLayout);
        setTitleBar("搜索结果", 0, 0, View.GONE);
        setTitleBarResources(0, R.drawable.home, null);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void initViews() {
        String intentKeyword = getIntent().getStringExtra("keyword");
        // String concatenation writes the word null here when the extra is missing.
        tipText.setText("没有为您找到" + intentKeyword);
        firstKeyword.setOnClickListener(this);
        secondKeyword.setOnClickListener(this);
        thirdKeyword.setOnClickListener(this);
        fourthKeyword.setOnClickListener(this);
        fifthKeyword.setOnClickListener(this);
        sixthKeyword.setOnClickListener(this);
        seventhKeyword.setOnClickListener(this);
        eighthKeyword.setOnClickListener(this);
        ninthKeyword.setOnClickListener(this);
        tenthKeyword.setOnClickListener(this);
        // rightButton is inherited from BaseActivity; here it opens HomeActivity without finishing
        // this screen.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KeywordsActivity.this, HomeActivity.class));
            }
        });
        // Requests page 1 with ten words, one for each TextView.
        loadHotWords("1", "10");
    }

    @Override
    protected void onViewClick(View v) {
        // Each view id maps to its own TextView, and the tapped view's current text becomes the
        // keyword, so a view the response did not fill passes whatever text it already held.
        switch (v.getId()) {
            case R.id.keywords_first:
                openSearchResults(firstKeyword.getText().toString());
                break;
            case R.id.keywords_second:
                openSearchResults(secondKeyword.getText().toString());
                break;
            case R.id.keywords_third:
                openSearchResults(thirdKeyword.getText().toString());
                break;
            case R.id.keywords_fourth:
                openSearchResults(fourthKeyword.getText().toString());
                break;
            case R.id.keywords_fifth:
                openSearchResults(fifthKeyword.getText().toString());
                break;
            case R.id.keywords_sixth:
                openSearchResults(sixthKeyword.getText().toString());
                break;
            case R.id.keywords_seventh:
                openSearchResults(seventhKeyword.getText().toString());
                break;
            case R.id.keywords_eighth:
                openSearchResults(eighthKeyword.getText().toString());
                break;
            case R.id.keywords_ninth:
                openSearchResults(ninthKeyword.getText().toString());
                break;
            case R.id.keywords_tenth:
                openSearchResults(tenthKeyword.getText().toString());
                break;
            default:
                break;
        }
    }

    public void openSearchResults(String keyword) {
        // Finishing first takes this screen off the back stack, so pressing back on the results
        // does not return here.
        finish();
        Intent intent = new Intent(context, SearchResultsActivity.class);
        intent.putExtra("keyword", keyword);
        ActivityLauncher.startIntentWithTransition(this, intent);
    }

    private void loadHotWords(String page, String pageSize) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("pageSize", pageSize);
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.HOT_WORDS_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(className, "result : " + responseInfo.result);
                HotWordsBean bean = CacheUtils.parseCachedBean(responseInfo.result, HotWordsBean.class);
                // Only code 200 counts as success; any other code shows the server's msg as a
                // toast.
                if (bean.code == 200) {
                    // Only the first data entry's word list is read.
                    String[] words = bean.data.get(0).hotWords;
                    // Each guard fills one slot, so a shorter list leaves the later views
                    // unchanged: seven words fill the first to seventh views and leave the eighth
                    // to tenth as they were.
                    if (words.length > 0) {
                        firstKeyword.setText(words[0]);
                    }
                    if (words.length > 1) {
                        secondKeyword.setText(words[1]);
                    }
                    if (words.length > 2) {
                        thirdKeyword.setText(words[2]);
                    }
                    if (words.length > 3) {
                        fourthKeyword.setText(words[3]);
                    }
                    if (words.length > 4) {
                        fifthKeyword.setText(words[4]);
                    }
                    if (words.length > 5) {
                        sixthKeyword.setText(words[5]);
                    }
                    if (words.length > 6) {
                        seventhKeyword.setText(words[6]);
                    }
                    if (words.length > 7) {
                        eighthKeyword.setText(words[7]);
                    }
                    if (words.length > 8) {
                        ninthKeyword.setText(words[8]);
                    }
                    if (words.length > 9) {
                        tenthKeyword.setText(words[9]);
                    }
                } else {
                    CommonUtils.showToast(context, bean.msg);
                }

            }

            // Failures are ignored, and the ten views keep the text they already had.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
