/*
 * Robolectric tests of choosing and changing the city and of the weather page, each seeding state
 * through startedIn and then driving activities with launch, next and waitFor from AppTest.
 * startedIn fetches the open-city list through MessageJobsTest.call, stores it in the area table,
 * clears the first-start flag and writes the chosen city as JSON under the ju51Area preference.
 * storedCity reads that preference back, which is how the tests check what a tap in the picker or
 * the switch prompt saved. The tests start in Wuhan or Guangzhou, and the location the app
 * receives is Guangzhou.
 */
package com.ju51.fuwu.start;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.search.SearchResultsActivity;
import com.ju51.fuwu.activity.shouye.AreaActivity;
import com.ju51.fuwu.activity.tianqiyuyin.WeatherIndexActivity;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.db.dao.AreaDao;
import com.ju51.fuwu.messages.MessageJobsTest;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.weather.CloudLayer;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing or changing the city, accepting the located city, the weather landing page. */
public class CityAndWeatherTest extends AppTest {

	/**
	 * Casts the Robolectric application to the app's own class so that the address, selected city
	 * and selected province it holds can be read; the cast throws if another application class is
	 * configured.
	 */
	static MyApplacation app() {
		return (MyApplacation) RuntimeEnvironment.getApplication();
	}

	/** The state after a first start: the open cities in the area table, a city chosen as AreaActivity stores it. */
	public static Ju51AreaListBean.Ju51Bean startedIn(String title) throws Exception {
		// Only areas of type city that are open are requested; the cities the picker lists and the
		// search matches later come from this answer.
		String areas = MessageJobsTest.call("GET", AppConstants.QUERY_AREA_LIST_URL + "?areaType=city&isOpen=true");
		new AreaDao(app()).insertAreas(CacheUtils.parseCachedBean(areas, Ju51AreaListBean.class).data);
		// Clearing isFirst makes the following launches see an app that has already started once.
		PrefsUtils.putBoolean2(app(), "isFirst", false);
		// The rows are read back from the table rather than taken from the parsed list, so the
		// stored JSON has the shape the DAO returns; the first row whose title matches is stored
		// and returned.
		for (Ju51AreaListBean.Ju51Bean area : new AreaDao(app()).getAllAreas())
			if (area.title.equals(title)) {
				PrefsUtils.putString2(app(), "ju51Area", JsonUtils.toJson2(area));
				return area;
			}
		// A title that is not in the open-city list fails the calling test here, with the title as
		// the message.
		throw new AssertionError(title);
	}

	static String storedCity() {
		// Gives the title from the JSON that startedIn, the picker or the prompt last stored.
		return JsonUtils.fromJson2(PrefsUtils.getString(app(), "ju51Area", null), Ju51AreaListBean.Ju51Bean.class).title;
	}

	static TextView text(android.app.Activity screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	@Test
	public void changeTheCityFromTheHomeTabBySearch() throws Exception {
		startedIn("武汉市");
		HomeActivity home = launch(HomeActivity.class);
		// Waits until the app holds an address, so the location request has finished before the
		// picker is opened.
		waitFor("the located city", () -> app().getAddress() != null);
		home.findViewById(R.id.home_location_text_layout).performClick();
		AreaActivity area = next(home, AreaActivity.class);
		assertEquals("切换城市", text(area, R.id.tv_title).getText().toString());
		area.findViewById(R.id.home_edit_search).performClick();
		EditText input = (EditText) area.findViewById(R.id.searcherInputEditText);
		ListView found = (ListView) area.findViewById(R.id.searcherAutoList);
		// A Chinese name that is not among the open cities gives no rows, while the pinyin prefix
		// shen matches exactly one city, which the tap then stores as Shenzhen.
		input.setText("上海");
		assertEquals(0, found.getAdapter().getCount());
		input.setText("shen");
		assertEquals(1, found.getAdapter().getCount());
		tapRow(found, 0);
		assertEquals("深圳市", storedCity());
		// The picker finishes after the row is handled, so this is awaited rather than asserted.
		waitFor("the picker to close", area::isFinishing);
		// back on the home tab
		Instrumentation system = ReflectionHelpers.getField(home, "mInstrumentation");
		system.callActivityOnPause(home);
		system.callActivityOnResume(home);
		waitFor("the home tab's city", () -> text(home, R.id.home_location_text).getText().toString().equals("深圳市"));
	}

	@Test
	public void theLocatedRowAndTheLetterIndexPickCities() throws Exception {
		startedIn("武汉市");
		AreaActivity area = launch(AreaActivity.class);
		ListView cities = (ListView) area.findViewById(R.id.city_list);
		// the located city, the four hot cities, then all six by letter
		assertEquals(1 + 4 + 6, cities.getAdapter().getCount());
		// Row 0 holds the located city only once the app has it, so the row is read after this
		// wait.
		waitFor("the located city", () -> app().getSelectedCity() != null);
		TextView row0 = (TextView) cities.getAdapter().getView(0, null, cities).findViewById(R.id.title);
		assertEquals("广州市", row0.getText().toString());

		View letters = area.findViewById(R.id.cityLetterListView);
		// The letter index is treated as 26 equal bands from top to bottom; W is band 22 (counting
		// from 0), and 22.5/26 of the height is the middle of that band, whatever the view's
		// height.
		float y = letters.getHeight() * (22.5f / 26); // "W"
		// A single ACTION_DOWN at x=5 is enough to show the letter overlay and move the list
		// selection; no UP is sent.
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("W", text(area, R.id.dialog).getText().toString());
		// The selection jumps to the first city under W, which is Wuhan in this list.
		assertEquals("武汉市", ((Ju51AreaListBean.Ju51Bean) cities.getAdapter().getItem(cities.getSelectedItemPosition())).title);

		// Row 0 is the located city: tapping it stores Guangzhou and also makes it the app's
		// selected province.
		tapRow(cities, 0);
		assertEquals("广州市", storedCity());
		assertEquals("广州市", app().getSelectedProvince().title);
		waitFor("the picker to close", area::isFinishing);
	}

	@Test
	public void acceptTheLocatedCity() throws Exception {
		startedIn("武汉市");
		HomeActivity home = launch(HomeActivity.class);
		// The prompt appears because the stored city, Wuhan, differs from the located one; the
		// home label keeps Wuhan until OK is pressed.
		waitFor("the switch prompt", () -> ShadowDialog.getLatestDialog() != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("当前定位为广州市,是否切换？", ((TextView) prompt.findViewById(R.id.alertdialog_content)).getText().toString());
		assertEquals("武汉市", text(home, R.id.home_location_text).getText().toString());
		prompt.findViewById(R.id.btn_ok).performClick();
		assertFalse(prompt.isShowing());
		assertEquals("广州市", storedCity());
		assertEquals("广州市", app().getSelectedProvince().title);
		assertEquals("广州市", text(home, R.id.home_location_text).getText().toString());
	}

	@Test
	public void noPromptWhenLocatedInTheCityPickedBySearch() throws Exception {
		startedIn("武汉市");
		// Replaces the stored city with the DAO's first search hit for Guangzhou, so the stored
		// and located cities agree.
		PrefsUtils.putString2(app(), "ju51Area", JsonUtils.toJson2(new AreaDao(app()).searchAreas("广州").get(0)));
		launch(HomeActivity.class);
		waitFor("the located city", () -> app().getSelectedCity() != null);
		// Robolectric clears the latest dialog between tests, so null here means no dialog was
		// shown during this test.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void weatherKeywordsAndVoice() throws Exception {
		// The weather page takes its city from the app's selected province, so this is set before
		// the launch.
		app().setSelectedProvince(startedIn("广州市"));
		WeatherIndexActivity weather = launch(WeatherIndexActivity.class);
		waitFor("the weather", () -> text(weather, R.id.weatherindex_activity_main_tips_tv).getText().toString().equals("广州市,多云"));
		assertEquals("28", text(weather, R.id.temperature).getText().toString());
		assertEquals("56 良", text(weather, R.id.weatherindex_activity_pm25_tv).getText().toString());
		assertEquals("东南风3-4级", text(weather, R.id.weatherindex_activity_wind_tv).getText().toString());
		assertEquals("炎热", text(weather, R.id.weatherindex_activity_tips1_tv).getText().toString());
		ViewGroup root = (ViewGroup) weather.findViewById(R.id.weatherindex_activity_rootlayout);
		// Cloudy weather puts a CloudLayer animation as the root's first child.
		assertTrue(root.getChildAt(0) instanceof CloudLayer);

		TextView chip = text(weather, R.id.weatherindex_activity_keyword1_tv);
		waitFor("the keywords", () -> chip.getText().toString().equals("出租房"));
		assertEquals("家政保洁", text(weather, R.id.weatherindex_activity_keyword2_tv).getText().toString());
		chip.performClick();
		assertEquals("出租房", next(weather, SearchResultsActivity.class).getIntent().getStringExtra("keyword"));

		// With no heard text the voice search ends in the no-speech toast; with text, the trailing
		// full stop is removed before the keyword reaches the search page.
		SpeechRecognizer.heardText = null;
		weather.findViewById(R.id.weatherindex_activity_voice_img).performClick();
		waitFor("the no-speech error", () -> String.valueOf(lastToast()).startsWith("您好像没有说话哦"));
		SpeechRecognizer.heardText = "火锅。";
		weather.findViewById(R.id.weatherindex_activity_voice_img).performClick();
		assertEquals("火锅", next(weather, SearchResultsActivity.class).getIntent().getStringExtra("keyword"));
		// heardText is static, so it is reset here to keep it from carrying over into later tests.
		SpeechRecognizer.heardText = null;

		// Without from_main_page, the entrance button finishes the weather page and starts the
		// home tab; the last test covers the opposite case.
		weather.findViewById(R.id.weatherindex_activity_entrance_tv).performClick();
		assertTrue(weather.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(weather).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fogWithoutAnimationAndPollutionOnTheWayBackToHome() throws Exception {
		app().setSelectedProvince(startedIn("武汉市"));
		// With from_main_page true, the entrance button only finishes the page and starts nothing,
		// as the final assertion checks.
		WeatherIndexActivity weather = launch(WeatherIndexActivity.class, new Intent().putExtra("from_main_page", true));
		waitFor("the weather", () -> text(weather, R.id.weatherindex_activity_main_tips_tv).getText().toString().equals("武汉市,雾"));
		// The AQI of 118 carries its grade on a second line, while the cloudy case shows 56 and
		// its grade on one line.
		assertEquals("118\n轻度污染", text(weather, R.id.weatherindex_activity_pm25_tv).getText().toString());
		assertEquals("微风", text(weather, R.id.weatherindex_activity_wind_tv).getText().toString());
		View back = ((ViewGroup) weather.findViewById(R.id.weatherindex_activity_rootlayout)).getChildAt(0);
		// Fog gets no animated background, so the root's first child is not one of the app's
		// weather views.
		assertFalse(back.getClass().getName().startsWith("com.ju51.fuwu.view.weather."));
		weather.findViewById(R.id.weatherindex_activity_entrance_tv).performClick();
		assertTrue(weather.isFinishing());
		assertNull(shadowOf(weather).getNextStartedActivity());
	}
}
