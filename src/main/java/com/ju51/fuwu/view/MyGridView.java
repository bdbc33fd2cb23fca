/*
 * GridView whose height can be measured to fit all of its rows, for use inside a scrolling parent.
 * With setHaveScrollbar(false), onMeasure swaps the height spec for a very large AT_MOST bound so
 * every row is measured; with the default true it measures normally.
 */
package com.ju51.fuwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	private boolean haveScrollbar = true;// 控制GridView是否可以自动计算高度

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (!haveScrollbar) {
			// Shifting right by two keeps the size inside the 30 bits MeasureSpec leaves after the
			// two mode bits.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
