/*
 * Describes each weather condition by a display name, a day and a night background drawable, the
 * class name of an optional animation view, and whether that view is a surface view. Each
 * condition is a static subclass whose setData fills these protected fields. The base constructor
 * calls setData, so an instance is fully populated once constructed. getBgDrawable then picks one
 * of the two backgrounds at call time. The three rain types are identical apart from their names,
 * as are the three snow types.
 */
package com.ju51.fuwu.bean.weather;

import com.ju51.fuwu.utils.NightModeUtils;
import com.jwy.ju51.R;

/**
 * 天气枚举类
 */
public abstract class WeatherEnum {
	// 天气名称
	protected String name;
	// 白天天气的背景图
	protected int day_background;
	// 晚上天气的背景图
	protected int night_backgroud;
	// 天气动画
	protected String dynamicViewClassName;
	
	// 天气特效视图
	public boolean isSurfaceView;
	
	public boolean isSurfaceView() {
		return isSurfaceView;
	}

	/**
	 * Changes only this instance; another instance of the same subclass starts again from the
	 * value its setData assigns.
	 */
	public void setSurfaceView(boolean isSurfaceView) {
		this.isSurfaceView = isSurfaceView;
	}

	/**
	 * setData runs here, before any field initializers a subclass might declare, so an
	 * implementation may only assign the inherited fields and must not read its own subclass
	 * fields, which would still hold defaults.
	 */
	public WeatherEnum() {
		setData();
	};

	/**
	 * 为各个枚举类型设定值
	 */
	public abstract void setData();

	/**
	 * 获取背景图，如果是白天，获得白天的背景图
	 * 
	 * @return
	 */
	public int getBgDrawable() {
		// Evaluated on every call: returns day_background when NightModeUtils.isInActiveWindow()
		// is true and night_backgroud otherwise, so one instance can yield different drawables
		// over time.
		return NightModeUtils.isInActiveWindow() ? day_background : night_backgroud;
	}

	public String getName() {
		return name;
	}

	public int getDay_background() {
		return day_background;
	}

	public int getNight_backgroud() {
		return night_backgroud;
	}

	/**
	 * Fully qualified class name of the animation view; Yin, Wu and ShaChenBao set it to null, so
	 * callers must handle the no-animation case.
	 */
	public String getDynamicViewClassName() {
		return dynamicViewClassName;
	}

	/**
	 * 多云
	 */
	public static class DuoYun extends WeatherEnum {

		@Override
		public void setData() {
			name = "多云";
			day_background = R.drawable.weather_bg_normal_day;
			night_backgroud = R.drawable.weather_bg_normal_night;
			// DuoYun and Qing share the normal backgrounds and differ only in this view class;
			// neither uses a surface view.
			dynamicViewClassName = "com.ju51.fuwu.view.weather.CloudLayer";
			isSurfaceView = false;
		}
	}

	/**
	 * 晴
	 */
	public static class Qing extends WeatherEnum {

		@Override
		public void setData() {
			name = "晴";
			day_background = R.drawable.weather_bg_normal_day;
			night_backgroud = R.drawable.weather_bg_normal_night;
			dynamicViewClassName = "com.ju51.fuwu.view.weather.SkyView";
			isSurfaceView = false;
		}
	}

	/**
	 * 阴
	 */
	public static class Yin extends WeatherEnum {

		@Override
		public void setData() {
			name = "阴";
			day_background = R.drawable.weather_bg_yin_day;
			night_backgroud = R.drawable.weather_bg_yin_night;
			dynamicViewClassName = null;
			isSurfaceView = false;
		}
	}	
	
	/**
	 * 雾
	 */
	public static class Wu extends WeatherEnum {

		@Override
		public void setData() {
			name = "雾";
			day_background = R.drawable.weather_bg_wu_day;
			night_backgroud = R.drawable.weather_bg_wu_night;
			dynamicViewClassName = null;
			isSurfaceView = false;
		}
	}	

	/**
	 * 小雨
	 */
	public static class XiaoYu extends WeatherEnum {

		@Override
		public void setData() {
			name = "小雨";
			day_background = R.drawable.weather_bg_xiaoyu_day;
			night_backgroud = R.drawable.weather_bg_xiaoyu_night;
			dynamicViewClassName = "com.ju51.fuwu.view.weather.XiaoYuRainView";
			// XiaoYu, ZhongYu, DaYu, LeiZhenYu and the three snow types set isSurfaceView true;
			// DuoYun, Qing, Yin, Wu and ShaChenBao set it false.
			isSurfaceView = true;
		}
	}
	
	/**
	 * 中雨
	 */
	public static class ZhongYu extends WeatherEnum {

		@Override
		public void setData() {
			name = "中雨";
			// Same drawables and view class as XiaoYu; only the name differs.
			day_background = R.drawable.weather_bg_xiaoyu_day;
			night_backgroud = R.drawable.weather_bg_xiaoyu_night;
			dynamicViewClassName = "com.ju51.fuwu.view.weather.XiaoYuRainView";
			isSurfaceView = true;
		}
	}
	
	/**
	 * 大雨
	 */
	public static class DaYu extends WeatherEnum {

		@Override
		public void setData() {
			name = "大雨";
			day_background = R.drawable.weather_bg_xiaoyu_day;
			night_backgroud = R.drawable.weather_bg_xiaoyu_night;
			dynamicViewClassName = "com.ju51.fuwu.view.weather.XiaoYuRainView";
			isSurfaceView = true;
		}
	}		

	/**
	 * 雷阵雨
	 */
	public static class LeiZhenYu extends WeatherEnum {

		@Override
		public void setData() {
			name = "雷阵雨";
			day_background = R.drawable.weather_bg_leizhenyu_day;
			night_backgroud = R.drawable.weather_bg_leizhenyu_night;
			// LeiZhenYu alone uses the leizhenyu background pair and LightningView.
			dynamicViewClassName = "com.ju51.fuwu.view.weather.LightningView";
			isSurfaceView = true;
		}
	}
	
	/**
	 * 小雪
	 */
	public static class XiaoXue extends WeatherEnum {

		@Override
		public void setData() {
			name = "小雪";
			day_background = R.drawable.weather_bg_xueshuang_day;
			night_backgroud = R.drawable.weather_bg_xueshuang_night;
			dynamicViewClassName = "com.ju51.fuwu.view.weather.SnowLayout";
			isSurfaceView = true;
		}
	}
	
	/**
	 * 中雪
	 */
	public static class ZhongXue extends WeatherEnum {

		@Override
		public void setData() {
			name = "中雪";
			// Same drawables and SnowLayout view as XiaoXue; only the name differs.
			day_background = R.drawable.weather_bg_xueshuang_day;
			night_backgroud = R.drawable.weather_bg_xueshuang_night;
			dynamicViewClassName = "com.ju51.fuwu.view.weather.SnowLayout";
			isSurfaceView = true;
		}
	}
	
	/**
	 * 大雪
	 */
	public static class DaXue extends WeatherEnum {

		@Override
		public void setData() {
			name = "大雪";
			day_background = R.drawable.weather_bg_xueshuang_day;
			night_backgroud = R.drawable.weather_bg_xueshuang_night;
			dynamicViewClassName = "com.ju51.fuwu.view.weather.SnowLayout";
			isSurfaceView = true;
		}
	}	
	
	/**
	 * 沙尘暴
	 */
	public static class ShaChenBao extends WeatherEnum {

		@Override
		public void setData() {
			name = "沙尘暴";
			day_background = R.drawable.weather_bg_shachenbao_day;
			night_backgroud = R.drawable.weather_bg_shachenbao_night;
			dynamicViewClassName = null;
			isSurfaceView = false;
		}
	}			
}
