/*
 * Popup of 60 by 35 dp with a single copy row routed to the caller's listener. It is focusable,
 * closes on touches outside it and animates its content in when constructed; getRootView exposes
 * the inflated view.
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

public class ShopMsgPopup extends PopupWindow {

    View rootView = null;

    private LinearLayout copyLayout;

    public ShopMsgPopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        rootView = View.inflate(context, R.layout.popup_msg_shop, null);

        copyLayout = (LinearLayout) rootView.findViewById(R.id.ll_copy);

        this.setContentView(rootView);
        this.setWidth(CommonUtils.dip2px(context, 60f));// 宽度
        this.setHeight(CommonUtils.dip2px(context, 35f));// 大小
        this.setFocusable(true);// 监听焦点
        // The zero-alpha colour drawable hides any window background behind the inflated row.
        this.setBackgroundDrawable(new ColorDrawable(0x00));// 透明
        this.setOutsideTouchable(true);

		/* 动画 */
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        alphaAnimation.setDuration(200);
        // Fade from 40 % to full opacity and scale from half size, pivoting on the left edge at
        // mid height, both over 200 ms and each with its own interpolator.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(alphaAnimation);
        animSet.addAnimation(scaleAnimation);
        rootView.startAnimation(animSet);


        copyLayout.setOnClickListener(itemsOnClick);
    }

    public void dismissIfShowing() {
        // Skips dismiss when the popup is not showing.
        if (this != null && this.isShowing()) {
            this.dismiss();
        }
    }

    public View getRootView() {
        return rootView;
    }
}
