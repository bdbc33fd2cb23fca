/*
 * EditText used from layouts; its one constructor passes the context and XML attributes straight
 * to EditText.
 */
package com.ju51.fuwu.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框，布局中使用；调用方只用到EditText本身的功能。
 */
public class EditView extends EditText {

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
