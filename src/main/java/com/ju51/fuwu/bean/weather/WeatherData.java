package com.ju51.fuwu.bean.weather;

/**
 * One day of a forecast: weather such as "多云转晴", temperature such as "10 ~ 20℃", wind such as
 * "微风".
 */
public class WeatherData {

	public String weather;
	public String temperature;
	public String wind;

	public String getWeather() {
		return weather;
	}

	public String getCurrentTemperature() {
		return temperature;
	}

	public String getWind() {
		return wind;
	}

}
