/*
 * Drives the Shops tab of HomeActivity: its list, the category, district and radius popups, nearby
 * mode, search, calling and booking from a row, a shop's web micro-site, offline retry, a city
 * change and paging. shopsTab waits in turn for the located city, the shops and the districts, so
 * later adapter reads find loaded data. shops unwraps the ListView inside PullToRefreshListView,
 * and titles keeps only shop beans, so footer rows are left out. distances renders as many rows as
 * titles finds and reads each row's distance label. These helpers are package-visible and are used
 * by ShopDetailJobsTest too.
 */
package com.ju51.fuwu.shops;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.shangjia.BookOnlineActivity;
import com.ju51.fuwu.activity.shangjia.ShopsSearchActivity;
import com.ju51.fuwu.activity.shangjia.WeiShopActivity;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.ShopSearchBean;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshListView;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Shops tab, calling a shop or booking online, a shop's micro-site. */
public class ShopsJobsTest extends AppTest {

	/** Home screen with the Shops tab open, once the device has been located (Guangzhou) and its districts loaded. */
	static HomeActivity shopsTab() {
		HomeActivity home = launch(HomeActivity.class);
		// The selected city is set on the application after locating, and the tab's queries need
		// it.
		waitFor("the located city", () -> ((MyApplacation) home.getApplication()).getSelectedProvince() != null);
		home.findViewById(R.id.rb_shops).performClick();
		// A count above one means shop rows are present, not just one extra row.
		waitFor("the shops", () -> shops(home).getAdapter() != null && shops(home).getAdapter().getCount() > 1);
		waitFor("the districts", () -> ((ListView) home.findViewById(R.id.lv_shoparea)).getAdapter() != null);
		return home;
	}

	static ListView shops(Activity a) {
		// getRefreshableView returns the inner ListView, which owns the adapter.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The shop titles the list shows (its footer row aside). */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// The instanceof test skips items that are not shops, such as the footer.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof ShopSearchBean.ShopInfoBean)
				out.add(((ShopSearchBean.ShopInfoBean) list.getAdapter().getItem(i)).title);
		return out;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void shopsTabListsTheCityFiltersByCategoryAndSearches() {
		HomeActivity home = shopsTab();
		ListView list = shops(home);
		assertEquals(Arrays.asList("安居房产中介", "洁家家政服务"), titles(list));
		home.findViewById(R.id.ll_shopsort).performClick();
		ListView sorts = (ListView) home.findViewById(R.id.lv_shopsort1);
		waitFor("the categories", () -> sorts.getAdapter() != null);
		assertEquals(View.VISIBLE, home.findViewById(R.id.popup_shopsort).getVisibility());
		// The category popup's items are plain strings, and item 2 is the one chosen.
		assertEquals("生活服务", sorts.getAdapter().getItem(2));
		tapRow(sorts, 2);
		waitFor("the category's shops", () -> titles(list).equals(Arrays.asList("洁家家政服务")));
		assertEquals("生活服务", text(home, R.id.shops_sort));

		home.findViewById(R.id.tv_search).performClick();
		ShopsSearchActivity search = next(home, ShopsSearchActivity.class);
		// The search screen receives the current category's id, so its results stay in that
		// category.
		assertEquals("2", search.getIntent().getStringExtra("categoryId"));
		ListView found = (ListView) search.findViewById(R.id.lv_shops_search);
		// Each change of text runs a new query: first one with no match, then one that finds a
		// single shop.
		type(search, R.id.searcherInputEditText, "搬家");
		waitFor("no shop", () -> found.getAdapter() != null && found.getAdapter().getCount() == 0);
		type(search, R.id.searcherInputEditText, "家政");
		waitFor("a shop", () -> found.getAdapter().getCount() == 1);
		((EditText) search.findViewById(R.id.searcherInputEditText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search action returns the typed text under title in the result Intent.
		assertEquals("家政", shadowOf(search).getResultIntent().getStringExtra("title"));
		// The result is handed to the home screen by hand, with the search screen's own Intent as
		// the request.
		shadowOf(home).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("家政", text(home, R.id.tv_search));
		waitFor("the searched shops", () -> titles(list).equals(Arrays.asList("洁家家政服务")));
		tapRow(list, 0);
		WeiShopActivity site = next(home, WeiShopActivity.class);
		assertEquals("2", site.getIntent().getStringExtra("shopId_s"));
		// Tapping a shop opens its micro-site with the shop's id and title.
		assertEquals("洁家家政服务", site.getIntent().getStringExtra("title"));
	}

	@Test
	public void shopRowCallsAfterConfirmingAndBooksOnline() {
		HomeActivity home = shopsTab();
		ListView list = shops(home);
		// getView builds the first row directly, so its buttons can be clicked without a layout
		// pass.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.tv_phone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("020-38880001", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
		dialog.findViewById(R.id.btn_cancle).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog and starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
		row.findViewById(R.id.tv_phone).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-38880001", call.getDataString());

		row.findViewById(R.id.tv_order).performClick();
		BookOnlineActivity book = next(home, BookOnlineActivity.class);
		assertEquals("在线预约", text(book, R.id.tv_title));
		// The booking page is the server path followed by the shop's id.
		assertEquals(AppConstants.SERVER + "/shopOrder/1", shadowOf((WebView) book.findViewById(R.id.webview_bookonline)).getLastLoadedUrl());
	}

	@Test
	public void shopSiteKnowsTheUserCallsAndGoesBackHome() {
		UserLogin.User user = logIn("zhangsan", "123456");
		HomeActivity home = shopsTab();
		tapRow(shops(home), 0);
		WeiShopActivity site = next(home, WeiShopActivity.class);
		assertEquals("安居房产中介", text(site, R.id.tv_title));
		WebView web = (WebView) site.findViewById(R.id.weishop_webview);
		// The logged-in user's id and name are appended to the site's URL as query parameters.
		assertEquals(AppConstants.WEB_BASE_URL + "/shop/1?userId=" + user.userId + "&userName=zhangsan&password=",
				shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The WebViewClient is driven directly. A tel: link with no number only shows a toast.
		client.shouldOverrideUrlLoading(web, "tel:");
		assertEquals("无联系电话", lastToast());
		client.shouldOverrideUrlLoading(web, "tel:020-38880001");
		// A tel: link with a number asks for confirmation first, then dials that number.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("tel:020-38880001", shadowOf(site).getNextStartedActivity().getDataString());
		// other links stay in the page
		client.shouldOverrideUrlLoading(web, AppConstants.INFO_BASE_URL + "/1");
		// Any other link is loaded into the same WebView.
		assertEquals(AppConstants.INFO_BASE_URL + "/1", shadowOf(web).getLastLoadedUrl());

		site.findViewById(R.id.btn_right).performClick();
		assertTrue(site.isFinishing());
		TextView homeTab = (TextView) home.findViewById(R.id.rb_home);
		// After the site finishes, the test waits until the home tab's label shows its selected
		// colour.
		waitFor("the home tab", () -> homeTab.getCurrentTextColor() == Color.parseColor("#FE651F"));
	}

	@Test
	public void areaFilterNearbyModeAndDistances() {
		// the user stands on 体育西路, 150 m from 安居房产中介 and 4 km from 洁家家政服务
		double lat = LocationClient.latitude, lng = LocationClient.longitude;
		// Static coordinates on LocationClient are replaced for this test, and finally restores
		// them so later tests see the old values.
		LocationClient.latitude = 23.134;
		LocationClient.longitude = 113.326;
		try {
			HomeActivity home = shopsTab();
			ListView list = shops(home);
			home.findViewById(R.id.ll_shoparea).performClick();
			ListView areas = (ListView) home.findViewById(R.id.lv_shoparea);
			assertEquals(Arrays.asList("全部", "天河区", "越秀区", "海珠区"), Arrays.asList(areas.getAdapter().getItem(0),
					areas.getAdapter().getItem(1), areas.getAdapter().getItem(2), areas.getAdapter().getItem(3)));
			// back closes the popup and stays on the tab
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(View.GONE, home.findViewById(R.id.popup_shoparea).getVisibility());
			// A null last toast shows the back key produced no toast.
			assertNull(lastToast());
			tapRow(areas, 3);
			waitFor("the district's shops", () -> titles(list).equals(Arrays.asList("洁家家政服务")));
			// The district's row filters the list and becomes the filter's label.
			assertEquals("海珠区", text(home, R.id.tv_shops_area));

			// nearby: no district, 50 km around the user, nearest first
			home.findViewById(R.id.search_btn_left).performClick();
			assertEquals("附近商家", text(home, R.id.search_tv_title));
			assertEquals(View.GONE, home.findViewById(R.id.ll_shoparea).getVisibility());
			waitFor("the nearby shops", () -> titles(list).equals(Arrays.asList("安居房产中介", "洁家家政服务")));
			// The first distance is given in metres and the second in kilometres; the first comes
			// out as 151m.
			assertEquals(Arrays.asList("151m", "4km"), distances(list));
			home.findViewById(R.id.ll_shopdis).performClick();
			ListView radius = (ListView) home.findViewById(R.id.lv_shopdis);
			// Radius row 1 limits the list to 500 m, keeping only the nearest shop. Row 0 restores
			// the 距离 label and lifts the limit.
			tapRow(radius, 1);
			assertEquals("500m", text(home, R.id.tv_shops_dis));
			waitFor("the shops within 500 m", () -> titles(list).equals(Arrays.asList("安居房产中介")));
			tapRow(radius, 0);
			assertEquals("距离", text(home, R.id.tv_shops_dis));
			waitFor("all nearby shops", () -> titles(list).size() == 2);

			// back to all shops of the city: no location, recommended first
			home.findViewById(R.id.search_btn_left).performClick();
			assertEquals("商家", text(home, R.id.search_tv_title));
			assertEquals(View.GONE, home.findViewById(R.id.ll_shopdis).getVisibility());
			// In city mode every row's distance label is empty. It is polled because the reload is
			// asynchronous.
			waitFor("the city's shops", () -> distances(list).equals(Arrays.asList("", "")));
			assertEquals(Arrays.asList("安居房产中介", "洁家家政服务"), titles(list));
		} finally {
			LocationClient.latitude = lat;
			LocationClient.longitude = lng;
		}
	}

	@Test
	public void anotherCityReloadsTheTabOnReturn() {
		HomeActivity home = shopsTab();
		waitForRequests(); // the tab may have asked twice for 广州's districts
		// what choosing 深圳市 on the city screen leaves
		Ju51AreaListBean.Ju51Bean shenzhen = new Ju51AreaListBean.Ju51Bean();
		shenzhen.id = "4403";
		shenzhen.title = "深圳市";
		shenzhen.pinyin = "shenzhen";
		((MyApplacation) home.getApplication()).setSelectedProvince(shenzhen);
		// Leaving the tab and coming back is what reloads it. Afterwards the list holds the new
		// city's single shop.
		home.findViewById(R.id.rb_home).performClick();
		waitFor("the home tab", () -> !shops(home).isShown());
		home.findViewById(R.id.rb_shops).performClick();
		waitFor("the new city's shops", () -> titles(shops(home)).equals(Arrays.asList("鹏城搬家公司")));
		ListView areas = (ListView) home.findViewById(R.id.lv_shoparea);
		// Item 0 is the all entry, so item 1 is the new city's first district.
		waitFor("its districts", () -> "福田区".equals(areas.getAdapter().getItem(1)));
	}

	static List<String> distances(ListView list) {
		List<String> out = new ArrayList<String>();
		// The loop runs only over as many rows as there are shops.
		for (int i = 0; i < titles(list).size(); i++)
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_distance)).getText().toString());
		return out;
	}

	@Test
	public void offlineShowsLoadFailUntilRetriedOnline() {
		HomeActivity home = launch(HomeActivity.class);
		waitFor("the located city", () -> ((MyApplacation) home.getApplication()).getSelectedProvince() != null);
		ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored for the second retry.
		NetworkInfo online = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		network.setActiveNetworkInfo(null);
		home.findViewById(R.id.rb_shops).performClick();
		waitFor("the shops tab", () -> home.findViewById(R.id.pull_refresh_list) != null);
		// The load-failure and retry views are found through the list's parent.
		View tab = (View) home.findViewById(R.id.pull_refresh_list).getParent();
		waitFor("the load failure", () -> tab.findViewById(R.id.ll_load_fail).getVisibility() == View.VISIBLE);
		tab.findViewById(R.id.btn_again).performClick();
		// A retry while offline only shows a toast.
		assertEquals("当前没有网络", lastToast());
		network.setActiveNetworkInfo(online);
		tab.findViewById(R.id.btn_again).performClick();
		waitFor("the shops", () -> shops(home).getAdapter() != null && titles(shops(home)).size() == 2);
		// Once online, the retry loads both shops and hides the loading view.
		assertEquals(View.GONE, tab.findViewById(R.id.loading_view).getVisibility());
	}

	@Test
	public void moreShopsLoadOnlyWhileTheServerHasMorePages() {
		// a first visit leaves page 1 in the local cache; say it was page 1 of 2
		shopsTab();
		// The cache database is opened by name and version 1. The UPDATE rewrites the cached JSON
		// so page 1 claims 2 pages and 22 rows, which makes the footer offer more.
		SQLiteDatabase cache = new CacheDbHelper(RuntimeEnvironment.getApplication(), "searchShop", null, 1).getWritableDatabase();
		cache.execSQL("UPDATE " + CacheDbHelper.TABLE_NAME + " SET VALUE = replace(replace(VALUE, '\"totalPages\":1', '\"totalPages\":2'), '\"totalRows\":2', '\"totalRows\":22')");
		cache.close();
		HomeActivity home = shopsTab();
		ListView list = shops(home);
		// The last adapter item is the footer row, and it is a TextView.
		TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("加载更多", footer.getText().toString());
		// scrolling to the end asks for page 2, which the server has not got: nothing more
		list.setSelection(list.getCount() - 2);
		waitFor("the end of the list", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		((PullToRefreshListView) home.findViewById(R.id.pull_refresh_list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("the last page", () -> "没有更多数据了".equals(footer.getText().toString()));
		// The server has only one page, so the footer reports no more data and the list keeps its
		// two shops.
		assertEquals(2, titles(list).size());
	}
}
