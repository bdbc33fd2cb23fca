package com.ju51.fuwu;

import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.SplashActivity;
import com.ju51.fuwu.activity.shouye.AreaActivity;
import com.ju51.fuwu.activity.tianqiyuyin.WeatherIndexActivity;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.utils.AppConstants;
import com.jwy.ju51.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start (README): the launcher screen with the real launch path, a first start that
 * picks a city, the weather landing page and its entrance to the home screen. Prints each screen.
 */
public class StartTest extends AppTest {

	@Test
	public void firstStartPicksCityAndReachesHome() {
		AppConstants.currentEnvironment = "";
		AppConstants.IMAGE_BASE_URL = null;
		SplashActivity splash = launch(SplashActivity.class);
		AreaActivity area = next(splash, AreaActivity.class);
		ListView cities = (ListView) area.findViewById(R.id.city_list);
		waitFor("the city list", () -> cities.getAdapter() != null && cities.getAdapter().getCount() > 2);
		Ju51AreaListBean.Ju51Bean hot = (Ju51AreaListBean.Ju51Bean) cities.getAdapter().getItem(1);
		tapRow(cities, 1);
		WeatherIndexActivity weather = next(area, WeatherIndexActivity.class);
		TextView entrance = (TextView) weather.findViewById(R.id.weatherindex_activity_entrance_tv);
		entrance.performClick();
		HomeActivity home = next(weather, HomeActivity.class);
		TextView location = (TextView) home.findViewById(R.id.home_location_text);
		waitFor("the home tab's city", () -> location.getText().toString().contains(hot.title));
		// every request after the start carries the issued token; pictures come from the server's domain
		assertTrue(AppConstants.currentEnvironment.startsWith("OAuth2 "));
		assertEquals(AppConstants.SERVER, AppConstants.IMAGE_BASE_URL);
	}

	@Test
	public void laterStartShowsTheChosenCitysWeather() throws Exception {
		// a new process: the city chosen on the first start is only in the prefs
		com.ju51.fuwu.start.CityAndWeatherTest.startedIn("佛山市");
		WeatherIndexActivity weather = next(launch(SplashActivity.class), WeatherIndexActivity.class);
		TextView tips = (TextView) weather.findViewById(R.id.weatherindex_activity_main_tips_tv);
		waitFor("the chosen city's weather", () -> tips.getText().toString().equals("佛山市,阴"));
	}
}
