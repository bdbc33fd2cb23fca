/*
 * Full-screen share sheet with four platform rows and a cancel button. The rows all go to the
 * caller's listener, while the cancel button and taps released above ll_fenxiang close the sheet
 * through dismissIfShowing, which does nothing when it is already hidden.
 */
package com.ju51.fuwu.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jwy.ju51.R;

public class SharePopup extends PopupWindow {

	View rootView = null;

	private LinearLayout sinaLayout;
	private LinearLayout tencentLayout;
	private LinearLayout weixinLayout;
	private LinearLayout qiuyingLayout;
	private Button cancelButton;

	public SharePopup(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		rootView = View.inflate(context, R.layout.popup_fenxiang, null);

		sinaLayout = (LinearLayout) rootView.findViewById(R.id.ll_xinlang);
		tencentLayout = (LinearLayout) rootView.findViewById(R.id.ll_tengxun);
		weixinLayout = (LinearLayout) rootView.findViewById(R.id.ll_weixin);
		qiuyingLayout = (LinearLayout) rootView.findViewById(R.id.ll_qiuying);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancle);

		this.setContentView(rootView);
		// Covering the whole window with a transparent background lets the root view catch taps
		// around the sheet.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);// 宽度
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);// 大小
		this.setFocusable(true);// 监听焦点
		this.setAnimationStyle(R.style.PopupWindowAnimation);// 动画风格
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 透明

		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: if ll_fenxiang's top is 600 px, a touch lifted at y 450 dismisses and
				// one at 700 does not; returning true consumes all touches on the root.
				int height = rootView.findViewById(R.id.ll_fenxiang).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
					dismissIfShowing();
				}
				return true;
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissIfShowing();
			}
		});

		// The caller's listener must tell the four rows apart by view id.
		sinaLayout.setOnClickListener(itemsOnClick);
		qiuyingLayout.setOnClickListener(itemsOnClick);
		tencentLayout.setOnClickListener(itemsOnClick);
		weixinLayout.setOnClickListener(itemsOnClick);
	}

	public void dismissIfShowing() {
		if (this != null && this.isShowing()) {
			this.dismiss();
		}
	}
}
