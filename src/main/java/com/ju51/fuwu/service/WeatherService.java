package com.ju51.fuwu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ju51.fuwu.bean.Ju51AreaListBean.Ju51Bean;
import com.ju51.fuwu.bean.weather.CityWeather;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 天气服务：按当前城市获取天气，存入 MyApplacation.cityWeather 并通知监听者。
 * The city is the chosen area (its pinyin; the saved ju51Area in a new process), or the located city name when none is chosen yet.
 */
public class WeatherService extends Service {
	/** onWeatherUpdate cmd: the forecast was stored. */
	private static final int CMD_SUCCESS = 2;
	/** onWeatherUpdate cmd: no forecast; cityWeather keeps what it had. */
	private static final int CMD_FAILURE = 3;

	private LocalBinder binder = new LocalBinder();
	private WeatherUpdateListener weatherListener;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class LocalBinder extends Binder {
		public WeatherService getService() {
			return WeatherService.this;
		}
	}

	public interface WeatherUpdateListener {
		/** cmd is CMD_SUCCESS with the reply, or CMD_FAILURE with the reason. */
		void onWeatherUpdate(int cmd, String obj);
	}

	public void setWeatherListener(WeatherUpdateListener listener) {
		weatherListener = listener;
	}

	public void clearWeatherListener() {
		weatherListener = null;
	}

	/** Fetches the current city's forecast; the listener hears the outcome. */
	public void updateWeather() {
		final MyApplacation app = (MyApplacation) getApplication();
		Ju51Bean area = app.getSelectedProvince();
		if (area == null) {
			// a new process: the chosen area is read back from the prefs, as BaiduService does
			area = JsonUtils.fromJson2(PrefsUtils.getString(getApplicationContext(), "ju51Area", null), Ju51Bean.class);
			app.setSelectedProvince(area);
		}
		String city = area != null && area.pinyin != null ? area.pinyin : app.getAddress();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("city", city);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpMethod.GET, AppConstants.WEATHER_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CityWeather weather = JsonUtils.fromJson2(responseInfo.result, CityWeather.class);
				if (weather != null && weather.getResults() != null) {
					app.cityWeather = weather;
					notifyListener(CMD_SUCCESS, responseInfo.result);
				} else {
					notifyListener(CMD_FAILURE, responseInfo.result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				notifyListener(CMD_FAILURE, msg);
			}
		});
	}

	private void notifyListener(int cmd, String obj) {
		// The activity may have unbound while the request ran.
		if (weatherListener != null) {
			weatherListener.onWeatherUpdate(cmd, obj);
		}
	}
}
