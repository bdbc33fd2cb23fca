package com.ju51.fuwu.bean.weather;

import java.util.List;

/**
 * The forecast held in MyApplacation.cityWeather. Shaped after a weather reply
 * {"results":[{"currentCity":..,"pm25":..,"index":[..],"weather_data":[..]}]}; getResults() is
 * its first result, null when there is none.
 */
public class CityWeather {

	public List<Results> results;

	public Results getResults() {
		return results == null || results.isEmpty() ? null : results.get(0);
	}

	public static class Results {
		public String currentCity;
		public String pm25;
		public List<Index> index;
		public List<WeatherData> weather_data;

		public String getCurrentCity() {
			return currentCity;
		}

		public String getPm25() {
			return pm25;
		}

		public List<Index> getIndex() {
			return index;
		}

		public List<WeatherData> getWeather_data() {
			return weather_data;
		}
	}

}
