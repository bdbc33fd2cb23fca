/*
 * Drives favourites end to end in Robolectric activities: collecting infos from search results, a
 * shop's service detail and its recommendation, collecting a shop, then listing, opening and
 * deleting favourites on CollectionActivity. UI effects are checked through the last toast and the
 * next started intent. Server state is written and read back with MessageJobsTest.call under
 * userId 1001, the account that logIn("zhangsan") signs into here. Steps rely on AppTest's launch,
 * next, waitFor, logIn and tapRow and on ShopDetailJobsTest's detail and pull.
 */
package com.ju51.fuwu.messages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.activity.search.InfoDetailActivity;
import com.ju51.fuwu.activity.search.SearchResultsActivity;
import com.ju51.fuwu.activity.shangjia.ShopsDetailsActivity;
import com.ju51.fuwu.activity.shangjia.ShopsKindsActivity;
import com.ju51.fuwu.activity.shangjia.ShopsListActivity;
import com.ju51.fuwu.activity.wode.CollectionActivity;
import com.ju51.fuwu.shops.ShopDetailJobsTest;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshListView;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ju51.fuwu.messages.MessageJobsTest.call;
import static com.ju51.fuwu.messages.MessageJobsTest.rows;
import static org.robolectric.Shadows.shadowOf;

/** Favourite infos and shops, and the favourites screen. */
public class FavouriteJobsTest extends AppTest {

	/** A logged-out user collects a search result after logging in, then infos from a shop's detail and its recommendation. */
	@Test
	public void collectsFromResultsDetailAndRecommended() throws Exception {
		// The search screen reads the current area from prefs, so the JSON area (id 4401) is
		// stored before the activity launches.
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "ju51Area", "{\"id\":\"4401\",\"title\":\"广州市\",\"pinyin\":\"guangzhou\"}");
		SearchResultsActivity results = launch(SearchResultsActivity.class, new Intent().putExtra("keyword", "保洁"));
		ListView side = (ListView) results.findViewById(R.id.listView_searchResults);
		// Results load asynchronously; the adapter being set marks the first load as done.
		waitFor("the results", () -> side.getAdapter() != null);
		// findViewById on the activity returns the first matching collect button, the first
		// rendered row's.
		results.findViewById(R.id.item_search_results_collect).performClick();
		assertEquals("请先登录", lastToast());
		// Collecting while logged out does not collect; it starts LoginActivity for a result.
		Intent login = shadowOf(results).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		logIn("zhangsan", "123456");
		// Returning RESULT_OK to the results screen resumes the pending collect, which then
		// succeeds.
		shadowOf(results).receiveResult(login, Activity.RESULT_OK, null);
		waitFor("the collect", () -> "信息收藏成功".equals(lastToast()));
		assertEquals(InfoDetailActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
		// Collecting the same info again gives the already-collected toast rather than a second
		// entry.
		results.findViewById(R.id.item_search_results_collect).performClick();
		waitFor("the second collect", () -> "信息已经收藏".equals(lastToast()));

		// detail(0) opens a shop's first service; its collect button stores that info.
		ShopsDetailsActivity detail = ShopDetailJobsTest.detail(0);
		detail.findViewById(R.id.shops_detail_shoucang).performClick();
		waitFor("the detail's collect", () -> "信息收藏成功".equals(lastToast()));
		// The recommendation row gets its click listener only after its data loads, so the wait
		// keys on hasOnClickListeners.
		waitFor("the recommendations", () -> detail.findViewById(R.id.ll_shops_kind1).hasOnClickListeners());
		detail.findViewById(R.id.ll_shops_kind1).performClick();
		ShopsKindsActivity kinds = next(detail, ShopsKindsActivity.class);
		waitFor("the summary", () -> ((TextView) kinds.findViewById(R.id.tv_shops_detail_time)).getText().length() > 0);
		// The recommended collect shows the same success text as the earlier ones, so toasts are
		// cleared first or the wait would pass at once.
		ShadowToast.reset();
		kinds.findViewById(R.id.shops_detail_shoucang).performClick();
		waitFor("the recommended collect", () -> "信息收藏成功".equals(lastToast()));
		// Each of the three infos collected above must be in the server's list; contains checks
		// every id separately, so their order does not matter.
		String favourites = call("GET", AppConstants.COLLECTION_LIST_URL + "?userId=1001&collectionType=info");
		for (String infoId : new String[] {"4", "9", "2"})
			assertTrue(favourites, favourites.contains("\"infoId\":\"" + infoId + "\""));
	}

	/** The favourites screen from the personal tab: both lists, open, delete one, delete all. */
	@Test
	public void managesFavourites() throws Exception {
		logIn("zhangsan", "123456");
		// Two infos are stored straight through the server API so the screen has content without
		// UI steps.
		for (String info : new String[] {"4", "9"})
			call("POST", AppConstants.COLLECTION_ADD_URL + "?userId=1001&collectionType=info&infoId=" + info);
		// The shop is collected from its own page's right button, giving the favourites screen one
		// shop row.
		ShopsListActivity shop = launch(ShopsListActivity.class, new Intent().putExtra("shopId_s", "1"));
		waitFor("the shop", () -> ((TextView) shop.findViewById(R.id.tv_shop_main)).getText().length() > 0);
		shop.findViewById(R.id.btn_right).performClick();
		waitFor("the shop collected", () -> "店铺收藏成功".equals(lastToast()));
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.rb_personal).performClick();
		// The personal tab's views appear only once the tab is shown, so the wait is for
		// ll_shoucang to exist.
		waitFor("the personal tab", () -> home.findViewById(R.id.ll_shoucang) != null);
		home.findViewById(R.id.ll_shoucang).performClick();
		CollectionActivity favourites = next(home, CollectionActivity.class);
		ListView infos = ((PullToRefreshListView) favourites.findViewById(R.id.pull_refresh_list_info)).getRefreshableView();
		ListView shops = ((PullToRefreshListView) favourites.findViewById(R.id.pull_refresh_list_shop)).getRefreshableView();
		waitFor("both lists", () -> infos.getAdapter() != null && shops.getAdapter() != null);
		// rows leaves out footer views, so 2 means exactly the two stored infos.
		assertEquals(2, rows(infos));
		// getView builds the first shop row directly, so its text can be read without a layout
		// pass.
		View shopRow = shops.getAdapter().getView(0, null, shops);
		assertEquals("主营：出租房", ((TextView) shopRow.findViewById(R.id.tv_operating)).getText().toString());
		// Row 0 opens info 9, the second of the two added, in ShopsKindsActivity.
		tapRow(infos, 0);
		Intent opened = shadowOf(favourites).getNextStartedActivity();
		assertEquals(ShopsKindsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("9", opened.getStringExtra("infoId"));
		tapRow(shops, 0);
		assertEquals("1", shadowOf(favourites).getNextStartedActivity().getStringExtra("shopId_s"));

		// The long press opens a popup whose rl_del view deletes the pressed row.
		infos.getOnItemLongClickListener().onItemLongClick(infos, infos.getChildAt(0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_del).performClick();
		waitFor("the deletion", () -> rows(infos) == 1);
		// The right button deletes every favourite, but only after the confirm dialog's OK.
		favourites.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor("the list emptied", () -> rows(infos) == 0);
		// With both infos gone the server's list answers with code 148, which the test reads as an
		// empty list.
		assertTrue(call("GET", AppConstants.COLLECTION_LIST_URL + "?userId=1001&collectionType=info").contains("\"code\":148"));
		// Delete-all on an empty list only toasts.
		favourites.findViewById(R.id.btn_right).performClick();
		assertEquals("没有可删除的收藏！", lastToast());
		// a shop removed elsewhere leaves the list on a pull
		call("GET", AppConstants.COLLECTION_REMOVE_URL + "?collectionType=shop&userId=1001&removeType=all");
		// The shop tab is selected first so the pull below refreshes the shop list.
		favourites.findViewById(R.id.ll_shop).performClick();
		ShopDetailJobsTest.pull(favourites.findViewById(R.id.pull_refresh_list_shop), 300);
		// The refresh reloads from the server, where every shop favourite was removed, so the list
		// drops to 0 rows.
		waitFor("the shop gone", () -> rows(shops) == 0);
	}

	/** The favourites' login gate on the personal tab (collecting's is ShopDetailJobsTest's): after logging in, the favourites open. */
	@Test
	public void favouritesNeedLogin() {
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.rb_personal).performClick();
		waitFor("the personal tab", () -> home.findViewById(R.id.ll_shoucang) != null);
		home.findViewById(R.id.ll_shoucang).performClick();
		// With nobody logged in, the favourites entry starts LoginActivity for a result instead of
		// opening.
		Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		logIn("wangwu", "123456");
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
		// Once the login result arrives, home opens CollectionActivity.
		next(home, CollectionActivity.class);
	}

	/** A favourite whose shop has closed, or whose info was removed, does not open; the shop page deletes its own rows. */
	@Test
	public void closedShopAndRemovedInfoDoNotOpen() throws Exception {
		logIn("zhangsan", "123456");
		call("POST", AppConstants.COLLECTION_ADD_URL + "?userId=1001&collectionType=info&infoId=4");
		call("POST", AppConstants.COLLECTION_ADD_URL + "?userId=1001&collectionType=shop&shopId=4");
		// Info 4 is removed on the server after being collected, leaving a favourite that points
		// at an info in abnormal state.
		call("GET", AppConstants.REMOVE_URL + "?infoId=4");
		CollectionActivity favourites = launch(CollectionActivity.class);
		ListView infos = ((PullToRefreshListView) favourites.findViewById(R.id.pull_refresh_list_info)).getRefreshableView();
		ListView shops = ((PullToRefreshListView) favourites.findViewById(R.id.pull_refresh_list_shop)).getRefreshableView();
		waitFor("both lists", () -> infos.getAdapter() != null && shops.getAdapter() != null);
		tapRow(infos, 0);
		// Tapping the removed info shows a toast instead of opening it; the shop row does the same
		// for closed shop 4.
		assertEquals("该信息状态不正常", lastToast());
		tapRow(shops, 0);
		assertEquals("该店铺已关闭", lastToast());
		// Neither tap started any activity.
		assertNull(shadowOf(favourites).getNextStartedActivity());
		// The shop list sits on the shop tab, so it is selected before the long press.
		favourites.findViewById(R.id.ll_shop).performClick();
		shops.getOnItemLongClickListener().onItemLongClick(shops, shops.getChildAt(0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_del).performClick();
		waitFor("the shop deleted", () -> rows(shops) == 0);
		// Deleting the shop row leaves the info favourite in place.
		assertEquals(1, rows(infos));
	}
}
