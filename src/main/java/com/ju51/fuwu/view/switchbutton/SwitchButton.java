/*
 * Draws a CompoundButton as a rounded track, green when checked and grey otherwise, with a white
 * knob at the right end when checked and the left end otherwise. A click toggles CompoundButton's
 * checked state, and setChecked invalidates so the drawing follows.
 */
package com.ju51.fuwu.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态，画成一条圆角轨道和一个圆形滑块（选中时绿色、滑块在右）。
 */
public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52 by 30 dp unless the parent's spec fixes or limits the size.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		float radius = height / 2;
		track.set(0, 0, getWidth(), height);
		paint.setColor(isChecked() ? Color.rgb(76, 175, 80) : Color.rgb(200, 200, 200));
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		// A centre one radius from the edge puts the knob flush with the track's end.
		float cx = isChecked() ? getWidth() - radius : radius;
		// The knob is 2 dp smaller than the track's radius, e.g. height 60 px at density 2 gives
		// radius 30 and knob 26.
		canvas.drawCircle(cx, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
