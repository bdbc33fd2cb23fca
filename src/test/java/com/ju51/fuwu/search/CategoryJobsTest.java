/*
 * Walks a service category from the home grid to its sub-categories and info list, then exercises
 * the list's sort and area popups, paging, the offline cache and the category's shops. The tests
 * share helpers from SearchJobsTest: rows reads each row's text straight from the adapter,
 * pullList gets the list inside the pull-to-refresh view, and searchKey with returnResult replays
 * a search screen's answer. Every test picks Guangzhou first, either directly or through home(),
 * and the shops screen's areaPinYin comes from that choice.
 */
package com.ju51.fuwu.search;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.messages.MessageJobsTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.search.InfoDetailActivity;
import com.ju51.fuwu.activity.shangjia.ShopsSearchActivity;
import com.ju51.fuwu.activity.shangjia.WeiShopActivity;
import com.ju51.fuwu.activity.shouye.HomeCategoryActivity;
import com.ju51.fuwu.activity.shouye.HomeInfoSearchActivity;
import com.ju51.fuwu.activity.shouye.HomeListActivity;
import com.ju51.fuwu.activity.shouye.HomeShopActivity;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshListView;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;

import static com.ju51.fuwu.search.SearchJobsTest.chooseGuangzhou;
import static com.ju51.fuwu.search.SearchJobsTest.pullList;
import static com.ju51.fuwu.search.SearchJobsTest.returnResult;
import static com.ju51.fuwu.search.SearchJobsTest.rows;
import static com.ju51.fuwu.search.SearchJobsTest.searchKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A service category's sub-categories and infos (area and sub-category popups, paging), its shops. */
public class CategoryJobsTest extends AppTest {

	/** The intent HomeCategoryActivity's first row ("全部") opens HomeListActivity with. */
	static Intent listOf(String categoryId) {
		// Mirrors the intent sent by the category screen's first row: an empty subCategoryId, the
		// label "分类" and position 0 open the list on the whole category.
		return new Intent().putExtra("categoryId", categoryId).putExtra("subCategoryId", "").putExtra("sortName", "分类").putExtra("position", 0);
	}

	@Test
	public void browseServiceCategory() {
		HomeActivity home = SearchJobsTest.home();
		GridView grid = (GridView) home.findViewById(R.id.gv_home);
		// The grid is awaited until it holds all four categories, not merely until it has an
		// adapter.
		waitFor("the category grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		tapRow(grid, 0);
		HomeCategoryActivity category = next(home, HomeCategoryActivity.class);
		ListView subs = (ListView) category.findViewById(R.id.lv_category);
		waitFor("the sub-categories", () -> rows(subs, R.id.tv_home_title).equals(Arrays.asList("全部", "出租房", "二手房")));
		tapRow(subs, 1);
		HomeListActivity list = next(category, HomeListActivity.class);
		// The list's sort label shows the name of the tapped sub-category.
		assertEquals("出租房", ((TextView) list.findViewById(R.id.tv_shops_sort)).getText());
		waitFor("the infos", () -> rows(pullList(list), R.id.tv_shops_title).equals(Arrays.asList("珠江新城 一房一厅 家私齐全", "天河体育西 精装两室一厅出租")));

		list.findViewById(R.id.ll_shopsort).performClick();
		ListView sorts = (ListView) list.findViewById(R.id.lv_shopsort1);
		assertEquals(View.VISIBLE, list.findViewById(R.id.popup_shopsort).getVisibility());
		// Row 0 of the sort popup goes back to the whole category, so the label resets to 分类 and
		// three infos are listed.
		tapRow(sorts, 0);
		assertEquals("分类", ((TextView) list.findViewById(R.id.tv_shops_sort)).getText());
		waitFor("the whole category", () -> rows(pullList(list), R.id.tv_shops_title).size() == 3);
		list.findViewById(R.id.ll_shoparea).performClick();
		ListView areas = (ListView) list.findViewById(R.id.lv_shoparea);
		waitFor("the districts", () -> rows(areas, R.id.cate_normal_item_content).equals(Arrays.asList("全部", "天河区", "越秀区", "海珠区")));
		// Row 2 is 越秀区, after 全部 and 天河区; picking it closes the popup and leaves only that
		// district's info.
		tapRow(areas, 2);
		assertEquals(View.GONE, list.findViewById(R.id.popup_shoparea).getVisibility());
		waitFor("the district's infos", () -> rows(pullList(list), R.id.tv_shops_title).equals(Arrays.asList("越秀北京路 三房两厅出售")));
		tapRow(pullList(list), 0);
		assertEquals("3", next(list, InfoDetailActivity.class).getIntent().getStringExtra("infoId"));

		list.findViewById(R.id.btn_right).performClick();
		HomeInfoSearchActivity search = next(list, HomeInfoSearchActivity.class);
		// Typing alone fills the live results; 学区 finds the 越秀 flat even though its title does not
		// contain the word.
		type(search, R.id.searcherInputEditText, "学区");
		ListView live = (ListView) search.findViewById(R.id.lv_home_info_search);
		waitFor("the live results", () -> rows(live, R.id.tv_search).equals(Arrays.asList("越秀北京路 三房两厅出售")));
		type(search, R.id.searcherInputEditText, "江景");
		searchKey(search, R.id.searcherInputEditText);
		// The search key makes 江景 the result, and returnResult delivers it to the list, which then
		// shows the keyword and finds nothing.
		returnResult(search, list);
		assertEquals("江景", ((TextView) list.findViewById(R.id.tv_search)).getText());
		waitFor("no infos", () -> rows(pullList(list), R.id.tv_shops_title).isEmpty());
		// Clearing the keyword keeps the district filter, so one info comes back, not three.
		list.findViewById(R.id.ibtn_del).performClick();
		waitFor("the district's infos again", () -> rows(pullList(list), R.id.tv_shops_title).size() == 1);
	}

	@Test
	public void listPagesTwentyInfosAtATimeUntilTheLast() throws Exception {
		// Seeds 21 infos for user 1002 in sub-category 201 through the publish endpoint; the data
		// JSON is URL-encoded, and each reply must contain code 200, with the reply itself as the
		// failure message.
		for (int k = 1; k <= 21; k++) {
			String posted = MessageJobsTest.call("POST", AppConstants.PUBLISH_URL + "?userId=1002&smallCategoryId=201&data=" + URLEncoder.encode("{\"title_s\":\"钟点工 " + k
					+ "\",\"rent_s\":\"40\",\"contact_s\":\"王\",\"tel_s\":\"13800000002\",\"addr_s\":\"天河\",\"baidu_map\":\"113.36|23.12\"}", "UTF-8"));
			assertTrue(posted, posted.contains("\"code\":200"));
		}
		chooseGuangzhou();
		HomeListActivity list = launch(HomeListActivity.class, listOf("2"));
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list);
		ListView infos = pull.getRefreshableView();
		// A page holds 20 rows.
		waitFor("page 1", () -> rows(infos, R.id.tv_shops_title).size() == 20);
		// Position 20, just past the 20 rows, is the footer; the view is fetched once and checked
		// again after paging, which relies on the adapter handing back the same footer view.
		TextView footer = (TextView) infos.getAdapter().getView(20, null, infos);
		assertEquals("加载更多", footer.getText());
		while (infos.getLastVisiblePosition() < 20) infos.scrollListBy(infos.getHeight()); // a fling to the end
		// Reaching the end is not enough on its own; the idle scroll state is what asks for the
		// next page.
		pull.onScrollStateChanged(infos, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// the 21 new ones and Guangzhou's two: 23 in all
		waitFor("page 2", () -> rows(infos, R.id.tv_shops_title).size() == 23);
		// Index 22, the last row, is one of Guangzhou's earlier infos, listed after the 21 new
		// ones.
		assertEquals("专业家庭保洁 日常清洁", rows(infos, R.id.tv_shops_title).get(22));
		// The same footer view now reports that nothing more can load.
		assertEquals("没有更多数据了", footer.getText());
	}

	@Test
	public void offlineListsComeFromTheCacheElseTheRetryTellsNoNetwork() {
		chooseGuangzhou();
		// Loading category 1's sub-categories and list while online fills the cache that is read
		// back below.
		ListView subs = (ListView) launch(HomeCategoryActivity.class, new Intent().putExtra("categoryId", "1")).findViewById(R.id.lv_category);
		waitFor("the sub-categories", () -> rows(subs, R.id.tv_home_title).size() == 3);
		HomeListActivity online = launch(HomeListActivity.class, listOf("1"));
		waitFor("the infos", () -> rows(pullList(online), R.id.tv_shops_title).size() == 3);

		// Clearing the active network info makes the app see no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		HomeCategoryActivity cached = launch(HomeCategoryActivity.class, new Intent().putExtra("categoryId", "1"));
		assertEquals(Arrays.asList("全部", "出租房", "二手房"), rows((ListView) cached.findViewById(R.id.lv_category), R.id.tv_home_title));
		// Category 1's list comes back from the cache with its three infos.
		assertEquals(3, rows(pullList(launch(HomeListActivity.class, listOf("1"))), R.id.tv_shops_title).size());
		HomeListActivity offline = launch(HomeListActivity.class, listOf("2"));
		// Category 2 was never loaded while online, so the load-fail view shows instead.
		assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_load_fail).getVisibility());
		offline.findViewById(R.id.btn_again).performClick();
		// The retry finds no network and only shows a toast.
		assertEquals("当前没有网络", lastToast());
	}

	@Test
	public void shopsWithinCategory() {
		chooseGuangzhou();
		HomeListActivity list = launch(HomeListActivity.class, listOf("2"));
		list.findViewById(R.id.btn_title_right).performClick();
		HomeShopActivity shops = next(list, HomeShopActivity.class);
		// The shops screen receives the chosen city's pinyin, which chooseGuangzhou set.
		assertEquals("guangzhou", shops.getIntent().getStringExtra("areaPinYin"));
		// Only one shop belongs to this category.
		waitFor("the category's shops", () -> rows(pullList(shops), R.id.tv_title).equals(Collections.singletonList("洁家家政服务")));
		shops.findViewById(R.id.ll_shopsort).performClick();
		tapRow((ListView) shops.findViewById(R.id.lv_shopsort1), 0);
		// Row 0 of the sort popup drops the category filter, so both shops are listed.
		waitFor("all shops", () -> rows(pullList(shops), R.id.tv_title).size() == 2);
		tapRow(pullList(shops), 0);
		// A shop row starts WeiShopActivity directly, carrying the shop's title as an extra.
		Intent weiShop = shadowOf(shops).getNextStartedActivity();
		assertEquals(WeiShopActivity.class.getName(), weiShop.getComponent().getClassName());
		assertEquals(rows(pullList(shops), R.id.tv_title).get(0), weiShop.getStringExtra("title"));

		shops.findViewById(R.id.rl_search_sousuo).performClick();
		ShopsSearchActivity search = next(shops, ShopsSearchActivity.class);
		type(search, R.id.searcherInputEditText, "家政");
		ListView live = (ListView) search.findViewById(R.id.lv_shops_search);
		waitFor("the live results", () -> rows(live, R.id.tv_title).equals(Collections.singletonList("洁家家政服务")));
		searchKey(search, R.id.searcherInputEditText);
		// The search key hands 家政 back to the shops screen as its keyword.
		returnResult(search, shops);
		assertEquals("家政", ((TextView) shops.findViewById(R.id.tv_search)).getText());
		waitFor("the found shop", () -> rows(pullList(shops), R.id.tv_title).equals(Collections.singletonList("洁家家政服务")));
		shops.findViewById(R.id.ibtn_del).performClick();
		// Clearing the keyword lists both shops again.
		waitFor("all shops again", () -> rows(pullList(shops), R.id.tv_title).size() == 2);
	}
}
