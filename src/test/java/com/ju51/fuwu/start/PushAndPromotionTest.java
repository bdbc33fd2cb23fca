/*
 * Tests of how the app reacts to push broadcasts and of the Guangzhou deals promotion. Each test
 * seeds the city table and the stored city with CityAndWeatherTest.startedIn, launches
 * HomeActivity, then sends the intent that push builds and checks preferences, notifications and
 * started activities. The message flags isMsg, isShopMsg, isSystemMsg, isVersion and isCancle, and
 * the promotion flag isOpen, are read through pref with false as the default. Broadcasts are sent
 * only after home is launched, because the reactions checked here all appear after the launch.
 */
package com.ju51.fuwu.start;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.activity.NotificationActivity;
import com.ju51.fuwu.activity.shouye.YouhuiNoticeActivity;
import com.ju51.fuwu.activity.shouye.YouhuiWebActivity;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.PrefsUtils;
import com.jwy.ju51.R;
import com.vlorpn.push.PushClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications and the local-deals promotion. */
public class PushAndPromotionTest extends AppTest {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** What the push service broadcasts for a message. */
	private static void push(String category, String message) {
		// The action and the title, message and category extras match what the push service
		// broadcasts; category selects the handling, as the tests for 2000 to 2004 show.
		app().sendBroadcast(new Intent("com.ju51.life.homeActivity").putExtra("title", "居无忧")
				.putExtra("message", message).putExtra("category", category));
	}

	private static boolean pref(String key) {
		return PrefsUtils.getBoolean(app(), key, false);
	}

	@Test
	public void aShopMessageNotifiesAndOpensHome() throws Exception {
		CityAndWeatherTest.startedIn("广州市");
		HomeActivity home = launch(HomeActivity.class);
		View badge = home.findViewById(R.id.iv_message);
		// The badge starts hidden and becomes visible only after the shop message is handled.
		assertEquals(View.GONE, badge.getVisibility());
		push("2001", "您有一条新的商家消息");
		waitFor("the message badge", () -> badge.getVisibility() == View.VISIBLE);
		assertTrue(pref("isMsg") && pref("isShopMsg"));
		assertFalse(pref("isSystemMsg"));

		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Only this message has been pushed, so exactly one notification is expected, with the
		// message as its ticker.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("您有一条新的商家消息", shown.tickerText.toString());
		// The intent saved in the notification's pending intent is launched directly, as a tap on
		// the notification would.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		NotificationActivity opened = launch(NotificationActivity.class, tap);
		// NotificationActivity finishes at once and forwards to home, passing the category on.
		assertTrue(opened.isFinishing());
		// (in 广州市 the deals may open on the way: next() passes them)
		HomeActivity again = next(opened, HomeActivity.class);
		assertEquals("2001", again.getIntent().getStringExtra("category"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_message).getVisibility());
	}

	@Test
	public void categories2000To2004() throws Exception {
		CityAndWeatherTest.startedIn("广州市");
		// A logged-in user is stored so that the 2004 message has an account to clear.
		PrefsUtils.putString2(app(), "user", "{\"userId\":\"1001\",\"userName\":\"zhangsan\"}");
		HomeActivity home = launch(HomeActivity.class);
		push("2002", "消息");
		// 2002 sets only the general message flag, unlike 2000 and 2001.
		waitFor("2002", () -> pref("isMsg"));
		assertFalse(pref("isSystemMsg") || pref("isShopMsg"));
		push("2000", "系统消息");
		waitFor("2000", () -> pref("isSystemMsg"));
		push("2003", "新版本");
		waitFor("2003", () -> pref("isVersion"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_setting).getVisibility());

		// Home started the push client for the logged-in user; 2004 stops it, removes the stored
		// user and shows a dialog whose OK leads to login.
		assertTrue(PushClient.started);
		push("2004", "账号在另一台设备登录");
		waitFor("2004", () -> pref("isCancle"));
		assertNull(PrefsUtils.getString(app(), "user", null));
		assertFalse(PushClient.started);
		Dialog kicked = ShadowDialog.getLatestDialog();
		assertEquals("您的账号在另一台设备登录,请及时修改密码", ((TextView) kicked.findViewById(R.id.alertdialog_content)).getText().toString());
		kicked.findViewById(R.id.btn_ok).performClick();
		assertFalse(kicked.isShowing());
		next(home, LoginActivity.class);
	}

	@Test
	public void theGuangzhouDealsOpenAfterTheStart() throws Exception {
		CityAndWeatherTest.startedIn("广州市");
		PrefsUtils.putString2(app(), "ju51Area", null); // no city stored yet: the service stores the located one
		HomeActivity home = launch(HomeActivity.class);
		// With no city stored, the located Guangzhou is stored, which opens the deals notice with
		// the city's pinyin and sets isOpen.
		YouhuiNoticeActivity notice = next(home, YouhuiNoticeActivity.class);
		assertEquals("guangzhou", notice.getIntent().getStringExtra("cityPinyin"));
		assertTrue(pref("isOpen"));
		// The card ad URL is stored only after the notice has opened, so it is awaited.
		waitFor("the card ad", () -> "/images/card/guangzhou.png".equals(PrefsUtils.getString(app(), "cardAdImgUrl", null)));
		notice.findViewById(R.id.iv_youhui_action).performClick();
		assertTrue(notice.isFinishing());
		YouhuiWebActivity web = next(notice, YouhuiWebActivity.class);
		WebView page = (WebView) web.findViewById(R.id.youhui_webview);
		// The deals page is the web base URL followed by /youhui/ and the city's pinyin.
		assertEquals(AppConstants.WEB_BASE_URL + "/youhui/guangzhou", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void otherTrialCitiesGetNoDeals() throws Exception {
		CityAndWeatherTest.startedIn("深圳市");
		PrefsUtils.putString2(app(), "ju51Area", null);
		// The location fields are static, so the old values are saved and restored in finally;
		// otherwise later tests would be located in Shenzhen.
		double latitude = LocationClient.latitude, longitude = LocationClient.longitude;
		LocationClient.latitude = 22.5431; // 深圳市, also a trial city
		LocationClient.longitude = 114.0579;
		try {
			HomeActivity home = launch(HomeActivity.class);
			long start = System.currentTimeMillis();
			// The absence of the notice cannot be awaited directly, so the test waits 6 s of wall
			// time, past the 5 s check.
			waitFor("the check after 5 s", () -> System.currentTimeMillis() - start > 6000);
			assertTrue(pref("isOpen"));
			assertEquals("深圳市", CityAndWeatherTest.storedCity());
			// Shenzhen is stored and isOpen is set, yet no deals notice is started.
			assertNull(shadowOf(home).getNextStartedActivity());
		} finally {
			LocationClient.latitude = latitude;
			LocationClient.longitude = longitude;
		}
	}
}
