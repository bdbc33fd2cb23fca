/*
 * Exercises the screens reached from a shop's profile: the service detail with paging by pull, the
 * recommended service and its list, the map, and the full-screen picture viewer. shop launches a
 * profile by shopId_s and waits until its services are listed. detail taps one of those rows,
 * launches the started ShopsDetailsActivity and waits for its summary, so every test starts from
 * loaded data. pull sends a synthetic drag to the pull-to-refresh scroll view, which pages to the
 * previous or next service. logInFor completes a login screen opened for a result and hands the
 * result back to its opener.
 */
package com.ju51.fuwu.shops;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.activity.shangjia.ShopsDetailsActivity;
import com.ju51.fuwu.activity.shangjia.ShopsKindsActivity;
import com.ju51.fuwu.activity.shangjia.ShopsKindsListActivity;
import com.ju51.fuwu.activity.shangjia.ShopsListActivity;
import com.ju51.fuwu.activity.shangjia.ShopsMapActivity;
import com.ju51.fuwu.activity.shangjia.ShopsPicDetailsActivity;
import com.ju51.fuwu.activity.shezhi.SettingActivity;
import com.ju51.fuwu.bean.QueryInfoListBean;
import com.ju51.fuwu.utils.AppConstants;
import com.jwy.ju51.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ju51.fuwu.search.SearchJobsTest.chooseGuangzhou;
import static com.ju51.fuwu.shops.ShopsJobsTest.shops;
import static com.ju51.fuwu.shops.ShopsJobsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service detail with previous/next, recommended detail, a shop's profile and its services, a shop
 * on the map, pictures full-screen.
 */
public class ShopDetailJobsTest extends AppTest {

	/** Shop 1's profile (安居房产中介) with its services loaded: infos 9, 3, 1, newest first. */
	static ShopsListActivity shop() {
		ShopsListActivity shop = launch(ShopsListActivity.class, new Intent().putExtra("shopId_s", "1"));
		// The adapter needs more than three items, the three services plus at least one extra row,
		// before loading counts as finished.
		waitFor("the services", () -> shops(shop).getAdapter() != null && shops(shop).getAdapter().getCount() > 3);
		return shop;
	}

	/** The detail of service row `row` of shop 1, with its summary shown. */
	public static ShopsDetailsActivity detail(int row) {
		ShopsListActivity shop = shop();
		tapRow(shops(shop), row);
		ShopsDetailsActivity detail = next(shop, ShopsDetailsActivity.class);
		// The summary container is filled only when the detail's summary request answers.
		waitFor("the summary", () -> ((ViewGroup) detail.findViewById(R.id.ll_shop)).getChildCount() > 0);
		return detail;
	}

	/** Drags a finger over the view by dy pixels (down when positive) and lifts it. */
	public static void pull(View v, int dy) {
		// Every event of the gesture shares the down time t, and each event time counts from it.
		long t = SystemClock.uptimeMillis();
		// The drag starts high for a downward pull and low for an upward one, so it stays on the
		// view. For dy 300 it runs from 20 to 320; for dy -300 from 400 to 100.
		int y = dy > 0 ? 20 : 400;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
		// Lifting at the final point ends the gesture, and that is when the view acts on the pull.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	/** Logs in on the login screen `from` opened for a result and hands the result back. */
	static void logInFor(Activity from) {
		// The login screen is the one from started; it is launched from that Intent.
		LoginActivity login = next(from, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_login_button).performClick();
		waitFor("the login", login::isFinishing);
		// The result is delivered with the login's own Intent, so it matches the request from
		// opened.
		shadowOf(from).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	@Test
	public void shopProfileListsItsServicesAndIsCollectedAfterLogin() {
		ShopsListActivity shop = shop();
		waitFor("the shop", () -> text(shop, R.id.tv_shop_title).equals("安居房产中介"));
		assertEquals("主营：出租房", text(shop, R.id.tv_shop_main));
		assertEquals("服务电话：020-38880001", text(shop, R.id.tv_shop_phone));
		List<String> titles = new ArrayList<String>();
		// getItem returns the service bean. The first three rows are the services, newest first.
		for (int i = 0; i < 3; i++) titles.add(((QueryInfoListBean.QueryInfoBean) shops(shop).getAdapter().getItem(i)).title_s);
		assertEquals(Arrays.asList("珠江新城 一房一厅 家私齐全", "越秀北京路 三房两厅出售", "天河体育西 精装两室一厅出租"), titles);
		shop.findViewById(R.id.btn_right).performClick();
		// Collecting while logged out only shows this toast and opens the login screen for a
		// result.
		assertEquals("请先登录", lastToast());
		logInFor(shop);
		// Once the login result arrives, the collection is sent without a second tap.
		waitFor("the collection", () -> "店铺收藏成功".equals(lastToast()));
		shop.findViewById(R.id.btn_right).performClick();
		// A second collection is refused by the server.
		waitFor("the refusal", () -> "已经收藏".equals(lastToast()));
		tapRow(shops(shop), 1);
		Intent open = shadowOf(shop).getNextStartedActivity();
		assertEquals(ShopsDetailsActivity.class.getName(), open.getComponent().getClassName());
		// Row 1 passes its service's infoId and position, and the whole list of three services so
		// the detail can page through them.
		assertEquals("3", open.getStringExtra("infoId"));
		assertEquals(1, open.getIntExtra("position", -1));
		assertEquals(3, ((List<?>) open.getSerializableExtra("queryList")).size());
	}

	@Test
	public void serviceDetailShowsSummaryContentRecommendationsAndPages() {
		// Choosing the city comes first because the recommendations are looked up within it.
		chooseGuangzhou();
		ShopsDetailsActivity detail = detail(2);
		assertEquals("天河体育西 精装两室一厅出租", text(detail, R.id.top_shops_title));
		// Row 2 is the oldest service, which has two pictures, so it shows two dots.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_dots)).getChildCount());
		assertTrue(text(detail, R.id.tv_shops_detail_time).endsWith(" 发布"));
		ViewGroup content = (ViewGroup) detail.findViewById(R.id.ll_shops_detail_content);
		waitFor("the content", () -> content.getChildCount() == 4);
		// The content is built hidden. The more button shows it and relabels itself as the
		// collapse action.
		assertEquals(View.GONE, content.getVisibility());
		detail.findViewById(R.id.ll_shops_detail_more).performClick();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals("收起", text(detail, R.id.ll_shops_detail_more_tv));
		// one service of the kind in the city: one tile
		waitFor("the recommendation", () -> text(detail, R.id.tv_shops_kind1).equals("5200元/月"));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_shops_kind2).getVisibility());

		detail.findViewById(R.id.shops_detail_phone).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("13800000001", ((TextView) call.findViewById(R.id.tv_phone)).getText().toString());
		call.findViewById(R.id.btn_ok).performClick();
		// The confirm dialog carries the summary's phone, and OK dials it.
		assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());

		detail.findViewById(R.id.shops_detail_shangjia).performClick();
		// The shop button opens the profile of the same shopId_s.
		assertEquals("1", next(detail, ShopsListActivity.class).getIntent().getStringExtra("shopId_s"));

		// the last of the shop's three services: pulling up finds no next one, pulling down goes back
		ScrollView scroll = (ScrollView) detail.findViewById(R.id.shops_detail_scrollview);
		ViewGroup pulled = (ViewGroup) detail.findViewById(R.id.pull_refresh_scrollview);
		// An oversized scroll clamps at the bottom, so the upward pull reaches the footer.
		scroll.scrollTo(0, 100000);
		pull(pulled, -300);
		// When there is no next service, the last child of the pulled view shows the end label.
		assertEquals("已经到底了", ((TextView) pulled.getChildAt(pulled.getChildCount() - 1)).getText().toString());
		assertEquals("已经是最后一条了", lastToast());
		scroll.scrollTo(0, 0);
		pull(pulled, 300);
		// The header shows the previous service's title before the page switches to it.
		assertEquals("越秀北京路 三房两厅出售", ((TextView) pulled.getChildAt(0)).getText().toString());
		waitFor("the previous service", () -> text(detail, R.id.top_shops_title).equals("越秀北京路 三房两厅出售"));
		// Switching services collapses the content again.
		assertEquals(View.GONE, content.getVisibility());
		View tile = detail.findViewById(R.id.ll_shops_kind1);
		// The middle service has no recommendation in the city, so its tile is hidden.
		waitFor("no recommendation", () -> tile.getVisibility() == View.GONE);
		// onto a service without pictures: its own title, no pager or dots of the previous one
		pull(pulled, 300);
		waitFor("the first service", () -> text(detail, R.id.top_shops_title).equals("珠江新城 一房一厅 家私齐全"));
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.ll_dots)).getChildCount());
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.top_shops_viewpager)).getChildCount());
		// its recommendation shows again, fetched and, back on the last service, from the cache
		waitFor("its recommendation", () -> text(detail, R.id.tv_shops_kind1).equals("4500元/月"));
		assertEquals(View.VISIBLE, tile.getVisibility());
		// Two upward pulls follow: to the middle service, which hides the tile, then to the last,
		// whose recommendation returns.
		scroll.scrollTo(0, 100000);
		pull(pulled, -300);
		waitFor("no recommendation", () -> tile.getVisibility() == View.GONE);
		scroll.scrollTo(0, 100000);
		pull(pulled, -300);
		waitFor("the cached recommendation", () -> tile.getVisibility() == View.VISIBLE);
		assertEquals("5200元/月", text(detail, R.id.tv_shops_kind1));
	}

	@Test
	public void recommendedServiceOpensFromATileAndFromTheMoreList() {
		chooseGuangzhou();
		ShopsDetailsActivity detail = detail(0);
		// The newest service's tile recommends the oldest service, whose price is shown.
		waitFor("the recommendation", () -> text(detail, R.id.tv_shops_kind1).equals("4500元/月"));
		detail.findViewById(R.id.ll_shops_kind1).performClick();
		ShopsKindsActivity kind = next(detail, ShopsKindsActivity.class);
		waitFor("its summary", () -> text(kind, R.id.top_shops_title).equals("天河体育西 精装两室一厅出租"));
		waitFor("its recommendation", () -> text(kind, R.id.tv_shops_kind1).equals("5200元/月"));
		// The kind screen shows the recommended service with its own pictures, dots and
		// recommendation, just like the detail.
		assertEquals(2, ((ViewGroup) kind.findViewById(R.id.ll_dots)).getChildCount());
		kind.findViewById(R.id.shops_detail_shoucang).performClick();
		assertEquals("请先登录", lastToast());
		logInFor(kind);
		waitFor("the collection", () -> "信息收藏成功".equals(lastToast()));
		kind.findViewById(R.id.shops_detail_shoucang).performClick();
		// Collecting a service follows the same login-then-send path as collecting a shop, and it
		// too is refused once it has been collected.
		waitFor("the refusal", () -> "信息已经收藏".equals(lastToast()));
		kind.findViewById(R.id.ll_shops_kind1).performClick();
		ShopsKindsActivity withoutPictures = next(kind, ShopsKindsActivity.class);
		// A kind screen's tile opens another kind screen, here for a service without pictures.
		waitFor("its own title", () -> text(withoutPictures, R.id.top_shops_title).equals("珠江新城 一房一厅 家私齐全"));

		// The more link on the first detail opens the list of recommended services.
		detail.findViewById(R.id.tv_shops_more).performClick();
		ShopsKindsListActivity more = next(detail, ShopsKindsListActivity.class);
		ListView rows = (ListView) more.findViewById(R.id.lv_shops_kindslist);
		// getView builds the row directly, so its views can be read without a layout pass.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("天河体育西 精装两室一厅出租", ((TextView) row.findViewById(R.id.tv_shops_title)).getText().toString());
		// the picture comes from the picture domain, as everywhere else
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.iv_shops_img))
				.startsWith(AppConstants.IMAGE_BASE_URL + "/images/info/1a.png"));
		tapRow(rows, 0);
		// The tapped row opens a new kind screen for its own service.
		assertEquals("1", next(more, ShopsKindsActivity.class).getIntent().getStringExtra("infoId"));
	}

	@Test
	public void addressShowsTheServiceOnTheMap() {
		ShopsDetailsActivity detail = detail(2);
		detail.findViewById(R.id.iv_address).performClick();
		ShopsMapActivity map = next(detail, ShopsMapActivity.class);
		assertEquals("所在位置", text(map, R.id.tv_title));
		BaiduMap shown = ((MapView) map.findViewById(R.id.mapView)).getMap();
		// The service's coordinates become the map's center at zoom 14, with one marker overlay.
		assertEquals(23.135, shown.center.latitude, 1e-9);
		assertEquals(113.327, shown.center.longitude, 1e-9);
		assertEquals(14, shown.zoom, 0);
		assertEquals(1, shown.overlays.size());
		// coordinates that are not "lng|lat": the default point
		map = launch(ShopsMapActivity.class, new Intent().putExtra("location", "113.327"));
		assertEquals(40.083869, ((MapView) map.findViewById(R.id.mapView)).getMap().center.latitude, 1e-9);
	}

	@Test
	public void picturesOpenFullScreenAtTheTappedOne() {
		ShopsDetailsActivity detail = detail(2);
		View banner = ((ViewGroup) detail.findViewById(R.id.top_shops_viewpager)).getChildAt(0);
		// A down and an up at the same point, with no move between them, make a tap on the first
		// banner page.
		long t = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		ShopsPicDetailsActivity pics = next(detail, ShopsPicDetailsActivity.class);
		// The opening position is read rather than fixed, and the titles below are computed from
		// it.
		int at = pics.getIntent().getIntExtra("position", -1);
		assertEquals(Arrays.asList(AppConstants.IMAGE_BASE_URL + "/images/info/1a.png", AppConstants.IMAGE_BASE_URL + "/images/info/1b.png"),
				pics.getIntent().getStringArrayListExtra("urlList"));
		// The title counts from 1. If at is 0, it first reads 1/2; after setCurrentItem(1) it
		// reads 2/2.
		assertEquals("图片" + (at + 1) + "/2", text(pics, R.id.tv_title));
		((ViewPager) ((ViewGroup) pics.findViewById(R.id.top_shops_viewpager)).getChildAt(0)).setCurrentItem(1 - at);
		assertEquals("图片" + (2 - at) + "/2", text(pics, R.id.tv_title));
		// a picture of the content opens at its own place
		detail.findViewById(R.id.ll_shops_detail_more).performClick();
		ViewGroup content = (ViewGroup) detail.findViewById(R.id.ll_shops_detail_content);
		waitFor("the content", () -> content.getChildCount() == 4);
		content.getChildAt(1).performClick();
		// Content child 1 is the second picture, so the viewer opens at 2 of 2.
		assertEquals("图片2/2", text(next(detail, ShopsPicDetailsActivity.class), R.id.tv_title));
	}

	@Test
	public void pagingStopsAtTheFirstServiceAndIsOffWhenSlidingIsSwitchedOff() {
		ShopsDetailsActivity first = detail(0);
		ViewGroup pulled = (ViewGroup) first.findViewById(R.id.pull_refresh_scrollview);
		pull(pulled, 300);
		// On the first service a downward pull shows the top label and a toast, and the service
		// stays.
		assertEquals("已经到顶了", ((TextView) pulled.getChildAt(0)).getText().toString());
		assertEquals("已经是第一条信息了", lastToast());

		SettingActivity settings = launch(SettingActivity.class);
		settings.findViewById(R.id.switch_detailPageSlidingScreen).performClick(); // the detail page reads it
		ShopsDetailsActivity detail = detail(1);
		// After the switch is turned off, a new detail is opened on the middle service and pulled
		// upward from its bottom.
		detail.findViewById(R.id.shops_detail_scrollview).scrollTo(0, 100000);
		pull(detail.findViewById(R.id.pull_refresh_scrollview), -300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds of idling change nothing: the title stays the middle service's, and the last
		// toast is still the one from the first part.
		assertEquals("越秀北京路 三房两厅出售", text(detail, R.id.top_shops_title));
		assertEquals("已经是第一条信息了", lastToast());
	}

	@Test
	public void serviceNoLongerOnOfferShowsItsState() {
		ShopsKindsActivity kind = launch(ShopsKindsActivity.class, new Intent().putExtra("infoId", "11"));
		// The server answers this infoId with a bad-state error, and the loading view is hidden
		// anyway.
		waitFor("the answer", () -> "该信息状态不正常".equals(lastToast()));
		assertEquals(View.GONE, kind.findViewById(R.id.loading_view).getVisibility());
		// its shop and chat buttons have no summary to go by
		kind.findViewById(R.id.shops_detail_shangjia).performClick();
		kind.findViewById(R.id.shops_detail_duihua).performClick();
		assertNull(shadowOf(kind).getNextStartedActivity());
	}
}
