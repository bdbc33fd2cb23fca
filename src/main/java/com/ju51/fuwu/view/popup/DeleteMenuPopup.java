/*
 * Small popup holding one delete row, whose click goes to the caller's listener. It is sized in
 * dp, focusable and closed by touches outside it, and its content plays a 200 ms fade-and-grow
 * when constructed; getRootView hands out the inflated view.
 */
package com.ju51.fuwu.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ju51.fuwu.utils.CommonUtils;
import com.jwy.ju51.R;

public class DeleteMenuPopup extends PopupWindow {

    View rootView = null;
    private RelativeLayout deleteButton;

    public DeleteMenuPopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        rootView = View.inflate(context, R.layout.popup_shoucang_del, null);
        deleteButton = (RelativeLayout) rootView.findViewById(R.id.rl_del);

        this.setContentView(rootView);
        this.setWidth(CommonUtils.dip2px(context, 80f));// 宽度
        this.setHeight(CommonUtils.dip2px(context, 42.38f));// 大小
        this.setFocusable(true);// 监听焦点
        // 0x00 is fully transparent, so only the inflated layout shows; outside touches close the
        // popup.
        this.setBackgroundDrawable(new ColorDrawable(0x00));// 透明
        this.setOutsideTouchable(true);
		
		/* 动画 */
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        alphaAnimation.setDuration(200);
        // Pivot is the left edge at half height, so the content grows rightward from its left
        // middle; false below gives each animation its own interpolator.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(alphaAnimation);
        animSet.addAnimation(scaleAnimation);
        rootView.startAnimation(animSet);

        deleteButton.setOnClickListener(itemsOnClick);
    }

    public void dismissIfShowing() {
        // Dismisses only when showing, so calling it twice has no further effect.
        if (this != null && this.isShowing()) {
            this.dismiss();
        }
    }

    public View getRootView() {
        return rootView;
    }
}
