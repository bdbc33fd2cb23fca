/*
 * Full-screen sheet for picking a photo by camera or gallery, with both choices going to the
 * caller's listener. Cancel and taps released above ll_personal_photo close it via
 * dismissIfShowing.
 */
package com.ju51.fuwu.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jwy.ju51.R;

public class PhotoPickPopup extends PopupWindow {

	View rootView = null;

	private LinearLayout takePhotoLayout;
	private LinearLayout cancelLayout;
	private LinearLayout galleryLayout;

	public PhotoPickPopup(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		rootView = View.inflate(context, R.layout.popup_sendmsg, null);

		takePhotoLayout = (LinearLayout) rootView.findViewById(R.id.ll_takephoto);
		cancelLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel);
		galleryLayout = (LinearLayout) rootView.findViewById(R.id.ll_gallery);
		this.setContentView(rootView);
		// Filling the window with a transparent background lets the root view receive taps outside
		// the visible sheet.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);// 宽度
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);// 大小
		this.setFocusable(true);// 监听焦点
		this.setAnimationStyle(R.style.PopupWindowAnimation);// 动画风格
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 透明

		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Looked up on each touch; getTop is relative to that view's parent, while event y
				// is relative to the root, so they agree when it sits directly in the root.
				int height = rootView.findViewById(R.id.ll_personal_photo).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
					dismissIfShowing();
				}
				// Returning true consumes every touch, so only ACTION_UP above the cutoff has any
				// effect.
				return true;
			}
		});

		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissIfShowing();
			}
		});

		takePhotoLayout.setOnClickListener(itemsOnClick);
		galleryLayout.setOnClickListener(itemsOnClick);
	}

	public void dismissIfShowing() {
		if (this != null && this.isShowing()) {
			this.dismiss();
		}
	}

}
