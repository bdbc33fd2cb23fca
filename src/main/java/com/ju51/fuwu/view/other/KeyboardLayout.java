/*
 * Reports the soft keyboard showing or hiding by watching its own height. When the window resizes
 * for the keyboard, onSizeChanged compares the new and old heights and tells the listener set
 * through setOnkbdStateListener.
 */
package com.ju51.fuwu.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 能感知软键盘弹出/收起的布局：窗口随键盘缩放（adjustResize）时，由高度的变化判断键盘状态。
 */
public class KeyboardLayout extends LinearLayout {

	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	public interface OnKeyboardStateListener {
		void onStateChanged(int state);
	}

	private OnKeyboardStateListener listener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(OnKeyboardStateListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局(oldh为0)和小的变化不算键盘
		if (listener == null || oldh == 0 || Math.abs(h - oldh) < oldh / 4) {
			return;
		}
		// Example: a drop from 1600 to 1000 pixels changes the height by 600, at least 1600 / 4 =
		// 400, so SHOW is reported; growing back reports HIDE.
		listener.onStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
	}
}
