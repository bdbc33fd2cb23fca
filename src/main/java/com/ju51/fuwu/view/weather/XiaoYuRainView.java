/*
 * RainView variant whose background is the light-rain bitmap from WeatherEnum.XiaoYu, decoded at
 * reduced size.
 */
package com.ju51.fuwu.view.weather;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.ju51.fuwu.bean.weather.WeatherEnum;

/**
 * 下小雨
 */
public class XiaoYuRainView extends RainView{
    public XiaoYuRainView(Context context) {
        super(context);
    }

    public XiaoYuRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XiaoYuRainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initBackground() {
        WeatherEnum weatherBean = new WeatherEnum.XiaoYu();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // BitmapFactory rounds 6 down to 4, so a 1080×1920 image decodes to 270×480, saving
        // memory.
        opts.inSampleSize = 6;
        // background is the field inherited from RainView.
        background = BitmapFactory.decodeResource(getResources(), weatherBean.getBgDrawable(), opts);
    }
}
