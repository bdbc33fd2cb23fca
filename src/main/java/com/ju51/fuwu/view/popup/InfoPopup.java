/*
 * Popup of 120 by 35 dp with copy and delete rows, both sent to one caller-supplied listener that
 * must tell them apart by view id. It is focusable, closes on outside touches and plays a 200 ms
 * fade from 40 % opacity plus a grow from half size when built.
 */
package com.ju51.fuwu.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ju51.fuwu.utils.CommonUtils;
import com.jwy.ju51.R;

public class InfoPopup extends PopupWindow {

    View rootView = null;

    private LinearLayout deleteLayout;
    private LinearLayout copyLayout;

    public InfoPopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        rootView = View.inflate(context, R.layout.popup_info, null);

        deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_del);
        copyLayout = (LinearLayout) rootView.findViewById(R.id.ll_copy);

        this.setContentView(rootView);
        this.setWidth(CommonUtils.dip2px(context, 120f));// 宽度
        this.setHeight(CommonUtils.dip2px(context, 35f));// 大小
        this.setFocusable(true);// 监听焦点
        // Colour 0x00 has zero alpha, leaving the popup's own layout as all that is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00));// 透明
        this.setOutsideTouchable(true);

		/* 动画 */
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        alphaAnimation.setDuration(200);
        // Growth pivots on the left edge at mid height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(alphaAnimation);
        animSet.addAnimation(scaleAnimation);
        rootView.startAnimation(animSet);


        // Both rows share itemsOnClick; neither dismisses the popup itself.
        copyLayout.setOnClickListener(itemsOnClick);
        deleteLayout.setOnClickListener(itemsOnClick);
    }

    public void dismissIfShowing() {
        if (this != null && this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Exposes the inflated view, whose animation has already been started.
     */
    public View getRootView() {
        return rootView;
    }
}
