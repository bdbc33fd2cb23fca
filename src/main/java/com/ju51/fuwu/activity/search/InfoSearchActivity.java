/*
 * Runs a search screen where the user types, speaks or picks a keyword and is then sent to
 * SearchResultsActivity with it in the "keyword" extra. The list view shows one of two things:
 * stored history, read from the "searchRecord" preference in reverse order, or server suggestions
 * fetched as the text changes. The showingHistory flag records which one is on screen, so item
 * clicks index the matching word list. Typed searches and list picks both pass through
 * saveSearchRecord before launching results, while the voice path launches directly. initData
 * inflates the layout and injects the views, so it has to run before initViews touches them.
 */
package com.ju51.fuwu.activity.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ju51.fuwu.adapter.SearchHistoryAdapter;
import com.ju51.fuwu.adapter.SearchSuggestAdapter;
import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.SuggestWordsBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.AppManager;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.utils.SpeechResultParser;
import com.ju51.fuwu.utils.StringUtils;
import com.ju51.fuwu.utils.VoiceRecognizer;
import com.ju51.fuwu.view.VoiceRecongizeBtn;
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

public class InfoSearchActivity extends BaseActivity {
    private final String className = getClass().getName();

    @ViewInject(R.id.activity_infosearch_edittext_search)
    private EditText searchInput;

    @ViewInject(R.id.activity_infosearch_ib_del)
    private ImageView deleteButton;

    @ViewInject(R.id.activity_infosearch_btn_cancel)
    private Button cancelButton;

    @ViewInject(R.id.activity_infosearch_lv_search)
    private ListView resultList;

    @ViewInject(R.id.activity_infosearch_ll_clean)
    private LinearLayout cleanLayout;

    @ViewInject(R.id.activity_voice_search_img)
    private VoiceRecongizeBtn voiceButton;

    private SearchHistoryAdapter historyAdapter;
    private SearchSuggestAdapter suggestAdapter;

    private List<String> historyWords;
    private List<String> suggestWords;

    private VoiceRecognizer voiceInput;
    /**
     * True until the first recognition chunk of a voice session arrives, which tells the listener
     * to start a fresh buffer; it is set back to true when a session ends in a final result or an
     * error.
     */
    private boolean firstResult = true;
    /**
     * Collects the recognized text chunks of one voice session; it is created on the first chunk,
     * so it stays null until voice input has started.
     */
    StringBuffer buffer = null;
    /**
     * True while the list shows history words and false once suggestions replace them; item clicks
     * use it to choose which word list the position refers to.
     */
    private boolean showingHistory;
    private boolean searchPending;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_infosearch);
        ViewUtils.inject(this);
        deleteButton.setVisibility(View.GONE);
        fillKeywordFromIntent();
    }

    private void fillKeywordFromIntent() {
        String intentKeyword = getIntent().getStringExtra("keyword");
        // A null or empty extra leaves the field as it is.
        if (intentKeyword != null && !"".equals(intentKeyword)) {
            searchInput.setText(intentKeyword);
        }
    }

    @Override
    protected void initViews() {
        // The recognizer reports to recognizerListener below, which joins the chunks into one
        // keyword.
        voiceInput = new VoiceRecognizer(this, recognizerListener);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        // The preference holds keywords oldest first, because saveSearchRecord appends new ones at
        // the end; a null value is treated as no history, and the list then stays without an
        // adapter.
        List<String> list = (ArrayList<String>) PrefsUtils.getObject(context, "searchRecord");
        if (list != null) {
            // show the stored history with the newest entry first
            historyWords = new ArrayList<String>();
            // For stored [a, b, c] the loop runs i = 2, 1, 0 and yields [c, b, a].
            for (int i = list.size() - 1; i >= 0; i--) {
                historyWords.add(list.get(i).toString());
            }
            historyAdapter = new SearchHistoryAdapter(context, historyWords);
            resultList.setAdapter(historyAdapter);
            // The clear control is shown only when there is history to clear.
            cleanLayout.setVisibility(View.VISIBLE);
            showingHistory = true;
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the delete icon and asks for suggestions; text that is only
                // spaces trims to empty and sends no request.
                if (!TextUtils.isEmpty(s)) {
                    deleteButton.setVisibility(View.VISIBLE);
                    String text = StringUtils.normalize(s.toString().trim());
                    if (!TextUtils.isEmpty(text)) {
                        requestSuggestions(text);
                    }
                } else {
                    deleteButton.setVisibility(View.GONE);
                    if (suggestAdapter != null) {
                        // When the field is emptied, the suggestion words are dropped from the
                        // adapter's list and the history list is rebuilt from the preference, the
                        // same way initViews builds it.
                        suggestAdapter.items.removeAll(suggestWords);
                        suggestAdapter.notifyDataSetChanged();
                    }
                    List<String> list = (ArrayList<String>) PrefsUtils.getObject(context, "searchRecord");
                    if (list != null) {
                        historyWords = new ArrayList<String>();
                        for (int i = list.size() - 1; i >= 0; i--) {
                            historyWords.add(list.get(i).toString());
                        }
                        historyAdapter = new SearchHistoryAdapter(context, historyWords);
                        resultList.setAdapter(historyAdapter);
                        cleanLayout.setVisibility(View.VISIBLE);
                        showingHistory = true;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;

                // Only the keyboard's search action is handled; returning true consumes it, while
                // other actions return false and are left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String info = StringUtils.normalize(searchInput.getText().toString());
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the check, so it closes even when the input is
                    // empty.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // An empty keyword shows a prompt toast and starts no search.
                    if (info == null || "".equals(info)) {
                        CommonUtils.showToast(context, "请输入");
                    } else {
                        saveSearchRecord(info);
                        Intent intent = new Intent(context, SearchResultsActivity.class);
                        intent.putExtra("keyword", info);
                        ActivityLauncher.startIntentWithTransition(InfoSearchActivity.this, intent);
                    }
                    flag = true;
                }
                return flag;
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = null;

                // The flag, not the adapter, decides which list the clicked position indexes, so
                // it has to stay in step with the adapter currently set on resultList.
                if (showingHistory && historyWords.size() > 0) {
                    keyword = historyWords.get(position).toString();
                } else if (!showingHistory && suggestWords.size() > 0) {
                    keyword = suggestWords.get(position).toString();
                }
                // The picked word is recorded as history before the results screen opens.
                saveSearchRecord(keyword);
                Intent intent = new Intent(context, SearchResultsActivity.class);
                intent.putExtra("keyword", keyword);
                // Unlike the keyboard and voice paths, this launch uses startIntent, without the
                // transition.
                ActivityLauncher.startIntent(context, intent);
            }
        });

        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.activity_infosearch_ib_del:
                // Clearing the text fires onTextChanged with empty text, which hides this icon and
                // restores the history list.
                searchInput.setText("");
                break;
            case R.id.activity_infosearch_btn_cancel:
                InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.activity_infosearch_ll_clean:
                // The stored history is wiped first, then the on-screen list is emptied and the
                // clear control hidden.
                clearSearchRecord();
                historyAdapter.items.removeAll(historyWords);
                historyAdapter.notifyDataSetChanged();
                cleanLayout.setVisibility(View.GONE);
                break;
            case R.id.activity_voice_search_img:
                // Recognized text comes back through recognizerListener.
                voiceInput.showDialog();
                break;
            default:
                break;
        }
    }

    // keeps only the four most recent distinct keywords
    private void saveSearchRecord(String keyword) {
        List<String> list;

        if (PrefsUtils.getObject(context, "searchRecord") == null) {
            list = new ArrayList<String>();
        } else {
            list = (ArrayList<String>) PrefsUtils.getObject(context, "searchRecord");
        }
        // An earlier copy of the keyword is removed, so the keyword moves to the end instead of
        // appearing twice.
        for (int i = 0; i < list.size(); i++) {
            if (keyword.equals(list.get(i))) {
                list.remove(i);
            }
        }
        list.add(keyword);
        // Dropping index 0 evicts the oldest entry: [a, b, c, d] plus e becomes [b, c, d, e],
        // while adding b again to [a, b, c, d] gives [a, c, d, b] with nothing evicted.
        if (list.size() > 4) {
            list.remove(0);
        }
        PrefsUtils.putObject(context, "searchRecord", list);
    }

    private void clearSearchRecord() {
        // Stores null under the history key; every reader in this class treats a null value as no
        // history.
        PrefsUtils.putObject(context, "searchRecord", null);
    }

    private void requestSuggestions(final String keyword) {
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("keyword", keyword);
        // Asks for the first page with at most five suggestions.
        params.addQueryStringParameter("page", "1");
        params.addQueryStringParameter("pageSize", "5");
        sendRequest(HttpRequest.HttpMethod.GET, AppConstants.SUGGEST_WORDS_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A response for text that is no longer in the field is ignored.
                if (!keyword.equals(StringUtils.normalize(searchInput.getText().toString().trim()))) {
                    return;
                }
                // Only code 200 counts as success; any other code shows the server's msg as a
                // toast.
                SuggestWordsBean bean = CacheUtils.parseCachedBean(responseInfo.result, SuggestWordsBean.class);
                if (bean.code == 200) {
                    // Only the first data entry's word list is used; an empty list leaves whatever
                    // the list shows, history or earlier suggestions, in place.
                    String[] words = bean.data.get(0).suggestWords;
                    if (words.length > 0) {
                        suggestWords = new ArrayList<String>();
                        for (String word : words) {
                            suggestWords.add(word);
                        }
                        // The clear control is hidden because the list now shows suggestions, not
                        // history.
                        if (cleanLayout.getVisibility() == View.VISIBLE) {
                            cleanLayout.setVisibility(View.GONE);
                        }
                        suggestAdapter = new SearchSuggestAdapter(context, suggestWords);
                        resultList.setAdapter(suggestAdapter);
                        showingHistory = false;
                    }
                } else {
                    CommonUtils.showToast(context, bean.msg);
                }
            }

            // Failures are ignored, so the list keeps its current contents.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private RecognizerDialogListener recognizerListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Results can arrive over several callbacks before isLast, so a new buffer is started
            // only on the first chunk of each session.
            if (firstResult) {
                buffer = new StringBuffer();
                firstResult = false;
            }
            String text = SpeechResultParser.parseResult(results.getResultString());
            buffer.append(text);
            // Only the final chunk turns the joined text into a search.
            if (isLast) {
                String info = buffer.toString();
                if (info == null || "".equals(info)) {
                    Toast.makeText(InfoSearchActivity.this, "抱歉，没有录到任何结果，请重试！", Toast.LENGTH_SHORT).show();
                    firstResult = true;
                } else {
                    // Strips sentence punctuation (full stop, ASCII and full-width commas,
                    // full-width question mark) that recognition puts into the text, so only the
                    // words are searched.
                    info = info.replace("。", "").replace(",", "").replace("，", "").replace("？", "");
                    // Voice searches open results directly and are not added to the stored
                    // history.
                    Intent intent = new Intent(InfoSearchActivity.this, SearchResultsActivity.class);
                    intent.putExtra("keyword", info);
                    ActivityLauncher.startIntentWithTransition(InfoSearchActivity.this, intent);
                    firstResult = true;
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            Toast.makeText(InfoSearchActivity.this, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
            // Resetting the flag makes the next session start a new buffer instead of appending to
            // this one.
            firstResult = true;
        }
    };
}
