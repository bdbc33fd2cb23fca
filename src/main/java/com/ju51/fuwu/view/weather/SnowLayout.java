/*
 * Frame layout that, at construction, adds a single SnowView child and holds nothing else.
 */
package com.ju51.fuwu.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 下阵雪布局
 */
public class SnowLayout extends FrameLayout {
    public SnowLayout(Context context) {
        this(context, null);
    }
    public SnowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SnowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Added from the constructor, so the snow view exists however the layout is created.
        addView(new SnowView(context));
    }

}
