/*
 * Exercises keyword search, result cards, hot words, info detail and the home quick search, and
 * provides helpers that CategoryJobsTest imports. chooseGuangzhou sets the city the way the area
 * screen leaves it, in prefs and on the application, and the tests that check city-filtered
 * results call it before launching. rows, pullList, searchKey and returnResult read list rows from
 * adapters, fire the keyboard search action and pass a search screen's result back; keyword reads
 * what a results screen was asked to search for. Search history survives new launches of
 * InfoSearchActivity, and the history assertions depend on that.
 */
package com.ju51.fuwu.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.search.InfoDetailActivity;
import com.ju51.fuwu.activity.search.InfoSearchActivity;
import com.ju51.fuwu.activity.search.KeywordsActivity;
import com.ju51.fuwu.activity.search.SearchResultsActivity;
import com.ju51.fuwu.activity.shouye.HomeInfoSearchActivity;
import com.ju51.fuwu.activity.shouye.HomeSearchInfoDetailActivity;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.messages.MessageJobsTest;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshListView;
import com.ju51.fuwu.view.search.ScrollView;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search by keyword (history, suggestions, voice), result cards, hot words, info detail, home quick search. */
public class SearchJobsTest extends AppTest {

	/** What AreaActivity leaves once Guangzhou is picked: the area JSON in prefs and the app's current city. */
	public static void chooseGuangzhou() {
		Ju51AreaListBean.Ju51Bean city = new Ju51AreaListBean.Ju51Bean();
		city.id = "4401";
		city.title = "广州市";
		city.pinyin = "guangzhou";
		// Stores the city bean as JSON under the prefs key "ju51Area" and also sets it on the
		// application, so both places hold the same city.
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "ju51Area", JsonUtils.toJson2(city));
		((MyApplacation) RuntimeEnvironment.getApplication()).setSelectedProvince(city);
	}

	static HomeActivity home() {
		// The city is set before HomeActivity launches, so the home screen starts with it.
		chooseGuangzhou();
		return launch(HomeActivity.class);
	}

	/** The text each row of a list shows in view textId (footer rows have none). */
	static List<String> rows(ListView list, int textId) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each position's view is built fresh with no recycled view, so the result does not
			// depend on what is on screen.
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(textId);
			// A row without textId, such as a footer, is skipped; a list with no adapter gives an
			// empty result.
			if (text != null) out.add(text.getText().toString());
		}
		return out;
	}

	static ListView pullList(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	static void searchKey(Activity screen, int field) {
		((EditText) screen.findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Hands a screen's result back to the screen that asked for it. */
	static void returnResult(Activity from, Activity to) {
		// The request is the intent that `to` last started for a result;
		// getNextStartedActivityForResult takes it off the shadow's queue, so each call uses up
		// one request, and the result code is always RESULT_OK.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(from).getResultIntent());
	}

	static String keyword(Activity results) {
		return results.getIntent().getStringExtra("keyword");
	}

	@Test
	public void searchInfoByKeyword() {
		InfoSearchActivity search = launch(InfoSearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.activity_infosearch_lv_search);
		type(search, R.id.activity_infosearch_edittext_search, "保");
		waitFor("suggestions", () -> rows(list, R.id.item_info_search_suggest_title).contains("家政保洁"));
		// Typing a single character brings suggestions; 保洁 ranks first, and tapping it searches
		// for that word.
		assertEquals("保洁", rows(list, R.id.item_info_search_suggest_title).get(0));
		tapRow(list, 0);
		assertEquals("保洁", keyword(next(search, SearchResultsActivity.class)));

		type(search, R.id.activity_infosearch_edittext_search, "！！");
		searchKey(search, R.id.activity_infosearch_edittext_search);
		assertEquals("请输入", lastToast());
		// A keyword made only of punctuation is refused with a toast and starts nothing.
		assertNull(shadowOf(search).getNextStartedActivity());
		type(search, R.id.activity_infosearch_edittext_search, " 搬 家！");
		searchKey(search, R.id.activity_infosearch_edittext_search);
		// Spaces and punctuation are removed from the keyword, so " 搬 家！" searches for 搬家.
		assertEquals("搬家", keyword(next(search, SearchResultsActivity.class)));

		SpeechRecognizer.heardText = "月嫂。";
		search.findViewById(R.id.activity_voice_search_img).performClick();
		assertEquals("月嫂", keyword(next(search, SearchResultsActivity.class)));
		// heardText is static, so it is cleared after the voice search to keep it out of other
		// tests; the trailing 。 was stripped from the keyword.
		SpeechRecognizer.heardText = null;

		InfoSearchActivity again = launch(InfoSearchActivity.class);
		// History lists the newest first: 搬家, then 保洁 from the tapped suggestion; the voice search
		// and the refused keyword are not in it.
		assertEquals(Arrays.asList("搬家", "保洁"), rows((ListView) again.findViewById(R.id.activity_infosearch_lv_search),
				R.id.item_info_search_textview_title));
	}

	@Test
	public void historyKeepsTheFourNewestWordsAndIsCleared() {
		InfoSearchActivity search = launch(InfoSearchActivity.class);
		assertEquals(View.GONE, search.findViewById(R.id.activity_infosearch_ll_clean).getVisibility());
		// Six searches with 搬家 twice: the repeat moves to the front instead of appearing twice,
		// and only the four newest of the five distinct words remain, which drops 保洁.
		for (String word : new String[]{"保洁", "搬家", "月嫂", "普工", "单间", "搬家"}) {
			type(search, R.id.activity_infosearch_edittext_search, word);
			searchKey(search, R.id.activity_infosearch_edittext_search);
		}
		InfoSearchActivity again = launch(InfoSearchActivity.class);
		ListView list = (ListView) again.findViewById(R.id.activity_infosearch_lv_search);
		assertEquals(Arrays.asList("搬家", "单间", "普工", "月嫂"), rows(list, R.id.item_info_search_textview_title));
		// Index 2 of 搬家, 单间, 普工, 月嫂 is 普工.
		tapRow(list, 2);
		assertEquals("普工", keyword(next(again, SearchResultsActivity.class)));

		again.findViewById(R.id.activity_infosearch_ll_clean).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, again.findViewById(R.id.activity_infosearch_ll_clean).getVisibility());
		// Clearing also leaves nothing stored, so a newly launched screen has no adapter at all.
		assertNull(((ListView) launch(InfoSearchActivity.class).findViewById(R.id.activity_infosearch_lv_search)).getAdapter());
	}

	@Test
	public void resultCardsAndHotWordsWhenNothingIsFound() {
		chooseGuangzhou();
		SearchResultsActivity results = launch(SearchResultsActivity.class, new Intent().putExtra("keyword", "出租"));
		ScrollView cards = (ScrollView) results.findViewById(R.id.scrollView);
		waitFor("the cards", () -> cards.getChildCount() > 0);
		// Guangzhou's two flats for rent, newest first; Shenzhen's is left out
		assertEquals(2, cards.getChildCount());
		assertEquals("珠江新城 一房一厅 家私齐全", ((TextView) cards.getChildAt(0).findViewById(R.id.item_search_content_tv_title)).getText());
		assertEquals("安居房产中介", ((TextView) cards.getChildAt(1).findViewById(R.id.item_search_content_shopname)).getText());
		// The price joins the amount with its unit.
		assertEquals("4500元/月", ((TextView) cards.getChildAt(1).findViewById(R.id.item_search_content_iv_price)).getText());
		tapRow((ListView) results.findViewById(R.id.listView_searchResults), 1);
		// Tapping row 1 of the results list turns the card pager to page 1.
		assertEquals(1, cards.getmCurrentPage());

		results.findViewById(R.id.item_search_results_phone).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("13800000001", ((TextView) call.findViewById(R.id.tv_phone)).getText());
		call.findViewById(R.id.btn_ok).performClick();
		// The phone button asks first; confirming starts a tel: intent with the card's number.
		assertEquals("tel:13800000001", shadowOf(results).getNextStartedActivity().getDataString());
		cards.getChildAt(1).findViewById(R.id.item_search_content_tv_title).performClick();
		// A card's title opens that info's detail page; card 1 is info 1.
		assertEquals("1", next(results, InfoDetailActivity.class).getIntent().getStringExtra("infoId"));

		SearchResultsActivity none = launch(SearchResultsActivity.class, new Intent().putExtra("keyword", "火星"));
		KeywordsActivity hot = next(none, KeywordsActivity.class);
		// A keyword with no results replaces the results screen with the hot-words screen.
		assertTrue(none.isFinishing());
		assertEquals("没有为您找到火星", ((TextView) hot.findViewById(R.id.activity_keywords_textview_tip)).getText());
		TextView first = (TextView) hot.findViewById(R.id.keywords_first);
		// The hot words are filled in after the screen opens, so the first slot is awaited.
		waitFor("the hot words", () -> "出租房".equals(first.getText().toString()));
		assertEquals("学区房", ((TextView) hot.findViewById(R.id.keywords_ninth)).getText());
		first.performClick();
		assertEquals("出租房", keyword(next(hot, SearchResultsActivity.class)));
		// Tapping a hot word starts a new search for it and closes the hot-words screen.
		assertTrue(hot.isFinishing());

		// offline, the search stops loading and says why
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SearchResultsActivity offline = launch(SearchResultsActivity.class, new Intent().putExtra("keyword", "出租"));
		assertEquals(View.GONE, offline.findViewById(R.id.loading_view).getVisibility());
		// With no network, the loading view is hidden and a toast says why.
		assertEquals("当前没有网络", lastToast());
	}

	@Test
	public void infoDetailPage() throws Exception {
		logIn("zhangsan", "123456");
		InfoDetailActivity detail = launch(InfoDetailActivity.class, new Intent().putExtra("infoId", "4"));
		WebView web = (WebView) detail.findViewById(R.id.infodetail_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The detail is a web page whose URL carries the logged-in user's id and name as query
		// parameters.
		assertEquals(AppConstants.INFO_BASE_URL + "/4?userId=1001&userName=zhangsan&password=", url);
		// Fetching the same URL directly returns info 4's title.
		assertTrue(MessageJobsTest.call("GET", url).contains("专业家庭保洁 日常清洁"));

		// The WebViewClient catches tel: links and confirms them in a dialog before starting
		// ACTION_CALL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800000002");
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("13800000002", ((TextView) call.findViewById(R.id.tv_phone)).getText());
		call.findViewById(R.id.btn_ok).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:");
		// A tel: link with no number shows 无联系电话 instead of the call dialog.
		assertEquals("无联系电话", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertdialog_content)).getText());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppConstants.INFO_BASE_URL + "/9");
		// A link under INFO_BASE_URL stays inside the WebView.
		assertEquals(AppConstants.INFO_BASE_URL + "/9", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/map");
		// Any other link opens outside the app through ACTION_VIEW.
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/map", view.getDataString());
	}

	@Test
	public void quickSearchFromHomeTab() {
		HomeActivity home = home();
		home.findViewById(R.id.search_text).performClick();
		// The search text opens the quick-search panel inside the home screen itself.
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_search).getVisibility());
		ListView categories = (ListView) home.findViewById(R.id.searcherAutoList);
		type(home, R.id.searcherInputEditText, "天河");
		waitFor("the categories", () -> rows(categories, R.id.tv_search).size() == 3);
		assertEquals(Arrays.asList("房产", "生活服务", "招聘"), rows(categories, R.id.tv_search));
		// Matches are grouped by category: tv_search gives each name and tv_count its count, 2 for
		// 房产 and 1 for each of the others.
		assertEquals(Arrays.asList("2", "1", "1"), rows(categories, R.id.tv_count));

		tapRow(categories, 0);
		HomeSearchInfoDetailActivity infos = next(home, HomeSearchInfoDetailActivity.class);
		// The infos screen takes the tapped category's name as its title.
		assertEquals("房产", ((TextView) infos.findViewById(R.id.search_tv_title)).getText());
		waitFor("the infos", () -> rows(pullList(infos), R.id.tv_shops_title).size() == 2);
		assertEquals(Arrays.asList("珠江新城 一房一厅 家私齐全", "天河体育西 精装两室一厅出租"), rows(pullList(infos), R.id.tv_shops_title));

		infos.findViewById(R.id.tv_search).performClick();
		HomeInfoSearchActivity refine = next(infos, HomeInfoSearchActivity.class);
		// The refine screen opens already filled with the current keyword.
		assertEquals("天河", ((EditText) refine.findViewById(R.id.searcherInputEditText)).getText().toString());
		type(refine, R.id.searcherInputEditText, "体育西");
		ListView live = (ListView) refine.findViewById(R.id.lv_home_info_search);
		waitFor("the live results", () -> rows(live, R.id.tv_search).equals(Arrays.asList("天河体育西 精装两室一厅出租")));
		searchKey(refine, R.id.searcherInputEditText);
		returnResult(refine, infos);
		assertEquals("体育西", ((TextView) infos.findViewById(R.id.tv_search)).getText());
		// The refined keyword replaces 天河 on the infos screen, and the list narrows to the single
		// match.
		waitFor("the refined infos", () -> rows(pullList(infos), R.id.tv_shops_title).equals(Arrays.asList("天河体育西 精装两室一厅出租")));
	}
}
