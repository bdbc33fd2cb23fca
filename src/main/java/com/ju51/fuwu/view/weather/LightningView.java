/*
 * Stacks a ThunderView rain surface under a lightning image. Both are built once in the
 * constructor. The rain runs its own drawing thread once its surface exists, and the image is
 * added later so it is drawn on top.
 */
package com.ju51.fuwu.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jwy.ju51.R;
import com.ju51.fuwu.utils.CommonUtils;

/**
 * 雷阵雨
 */
public class LightningView extends FrameLayout {
	/**
	 * The rain surface. Its drawing thread starts in surfaceCreated, not here.
	 */
	private ThunderView lightning;

	public LightningView(Context context) {
		this(context, null);
	}

	public LightningView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LightningView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		

		/**
		 * 闪电效果
		 */
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lightning = new ThunderView(context);
		// Index 0 keeps the rain surface as the bottom child, whatever is added after it.
		addView(lightning, 0, lp);
		
		/**
		 * 闪电图片
		 */
		LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lineparams.gravity = Gravity.CENTER;
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.weather_thumnail_lightning_1);
		iv.setLayoutParams(lineparams);
		iv.setPadding(0, CommonUtils.dp2px(context, 30), 0, 0);
		addView(iv);
		
	}
}
