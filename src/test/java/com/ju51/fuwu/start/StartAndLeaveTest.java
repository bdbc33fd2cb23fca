/*
 * Tests of the start-up failure screen and of the back key on the home tab. The retry button on
 * NetActivity checks connectivity, fills AppConstants.currentEnvironment with an OAuth2 token, and
 * then opens the city picker on a first start or goes home once isFirst is cleared. cacheToken
 * writes a token response into the cache database in the same place the splash screen does, so a
 * retry can reuse it. The back-key test checks that each press first closes an open overlay or
 * popup, and that only then do two presses in a row leave the app.
 */
package com.ju51.fuwu.start;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.NetActivity;
import com.ju51.fuwu.activity.shouye.AreaActivity;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.messages.MessageJobsTest;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.fragment.ShopsFragment;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Retrying after a start-up failure, the back key and leaving. */
public class StartAndLeaveTest extends AppTest {

	private static final String BUSY = "服务器繁忙，请稍后重试";

	@Test
	public void retryOpensTheCityPicker() {
		// An empty token and a null image base let the last assertions show that the retry filled
		// both.
		AppConstants.currentEnvironment = "";
		AppConstants.IMAGE_BASE_URL = null;
		NetActivity net = launch(NetActivity.class, new Intent().putExtra("text", BUSY));
		TextView status = (TextView) net.findViewById(R.id.tv_status);
		assertEquals(BUSY, status.getText().toString());

		ConnectivityManager network = (ConnectivityManager) net.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network, the retry only shows a toast and the status text stays; the
		// saved network info is put back so the second retry goes through.
		shadowOf(network).setActiveNetworkInfo(null);
		net.findViewById(R.id.btn_flush).performClick();
		assertEquals("不对，信号很差，你得换个地方再用", lastToast());
		assertEquals(BUSY, status.getText().toString());

		shadowOf(network).setActiveNetworkInfo(connected);
		net.findViewById(R.id.btn_flush).performClick();
		// The status switches to a loading text while the token and the city list are fetched.
		assertEquals("拼命获取中T~~T。。。", status.getText().toString());
		AreaActivity area = next(net, AreaActivity.class);
		ListView cities = (ListView) area.findViewById(R.id.city_list);
		assertEquals(1 + 4 + 6, cities.getAdapter().getCount());
		assertTrue(AppConstants.currentEnvironment.startsWith("OAuth2 "));
		assertEquals(AppConstants.SERVER, AppConstants.IMAGE_BASE_URL);
	}

	/** What the splash leaves in its DB-cache once the token request answered with `json`. */
	public static void cacheToken(String json) {
		// The row is keyed by the token URL, in a database whose file name is also derived from
		// that URL.
		ContentValues row = new ContentValues();
		row.put("KEY", AppConstants.TOKEN_URL);
		row.put("VALUE", json);
		CacheDbHelper cache = new CacheDbHelper(RuntimeEnvironment.getApplication(), CacheDbHelper.getFileName(AppConstants.TOKEN_URL), null, 1);
		cache.getWritableDatabase().insert(CacheDbHelper.TABLE_NAME, null, row);
		cache.close();
	}

	@Test
	public void retryWithTheTokenTheSplashCachedGoesHome() throws Exception {
		// the splash cached the token, then the city list failed on a later start
		cacheToken(MessageJobsTest.call("GET", AppConstants.TOKEN_URL));
		// With isFirst false, the retry goes to home rather than to the city picker.
		PrefsUtils.putBoolean2(RuntimeEnvironment.getApplication(), "isFirst", false);
		AppConstants.currentEnvironment = "";
		NetActivity net = launch(NetActivity.class, new Intent().putExtra("text", BUSY));
		net.findViewById(R.id.btn_flush).performClick();
		// A one-element array lets the lambda keep the intent it polled, because
		// getNextStartedActivity removes the intent it returns.
		final Intent[] started = new Intent[1];
		waitFor("home", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
		assertTrue(net.isFinishing());
		assertTrue(AppConstants.currentEnvironment.startsWith("OAuth2 "));
	}

	private static void back(HomeActivity home) {
		// Both a down and an up event are sent, making one full press.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backClosesTheOpenPartsThenLeavesOnTheSecondPress() throws Exception {
		ReflectionHelpers.setStaticField(HomeActivity.class, "exitConfirmed", false); // a press of an earlier test
		CityAndWeatherTest.startedIn("广州市");
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.search_text).performClick();
		View overlay = home.findViewById(R.id.home_search);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		back(home);
		assertEquals(View.GONE, overlay.getVisibility());
		// Closing the overlay uses up the press, so no exit toast is shown.
		assertEquals(0, ShadowToast.shownToastCount());

		home.findViewById(R.id.rb_shops).performClick();
		// The shops tab's area view appears only after the tab switch, so it is awaited.
		waitFor("the shops tab", () -> home.findViewById(R.id.ll_shoparea) != null);
		home.findViewById(R.id.ll_shoparea).performClick();
		ShopsFragment shops = ReflectionHelpers.getField(home, "shopsFragment");
		assertEquals(View.VISIBLE, shops.areaPopup.getVisibility());
		back(home);
		assertEquals(View.GONE, shops.areaPopup.getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());

		// With nothing open, the first press only shows a toast; the second finishes home and
		// kills the process.
		back(home);
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
