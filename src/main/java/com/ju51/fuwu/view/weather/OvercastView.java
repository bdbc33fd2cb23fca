/*
 * Shows one overcast picture in a frame that can be created from code or XML. The day or night
 * version is chosen once at construction from NightModeUtils.isInActiveWindow().
 */
package com.ju51.fuwu.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jwy.ju51.R;
import com.ju51.fuwu.utils.NightModeUtils;

/**
 * 阴天
 */
public class OvercastView extends FrameLayout {

    public OvercastView(Context context) {
        this(context, null);
    }

    public OvercastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvercastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The picture is set as the background rather than the image source. With wrap_content,
        // the view's size comes from the drawable.
        ImageView iv = new ImageView(context);
        iv.setBackgroundResource(NightModeUtils.isInActiveWindow() ? R.drawable.weather_bg_overcast_yin_day : R.drawable.weather_bg_overcast_yin_night);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(iv);
    }
}
