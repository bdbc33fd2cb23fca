/*
 * A rain surface whose background is the thunderstorm image from WeatherEnum.LeiZhenYu. RainView
 * calls initBackground during construction, and again whenever drawFrame finds the background null
 * or recycled.
 */
package com.ju51.fuwu.view.weather;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.ju51.fuwu.bean.weather.WeatherEnum;

public class ThunderView extends RainView {
    public ThunderView(Context context) {
        super(context);
    }

    public ThunderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThunderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initBackground(){
        // A new enum instance is built on every call, including each re-decode after
        // surfaceDestroyed.
        WeatherEnum weather = new WeatherEnum.LeiZhenYu();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 6;
        background = BitmapFactory.decodeResource(getResources(), weather.getBgDrawable());
    }
}
