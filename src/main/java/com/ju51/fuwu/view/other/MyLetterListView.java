/*
 * Vertical A-Z index strip: a touch maps to one of 26 equal cells. A newly touched cell is
 * highlighted, shown in the optional overlay and sent to the listener. Lifting or cancelling
 * clears the choice and hides the overlay.
 */
package com.ju51.fuwu.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：竖排A-Z，触摸到的字母报给监听器，并显示在提示框中，松手后隐藏提示框。
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private TextView overlay;
	/**
	 * Index of the touched letter, or -1 with no finger down; while it is 0 or more, onDraw shades
	 * the strip and colours that letter.
	 */
	private int choose = -1;

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	/** The box that shows the touched letter; may be null. */
	public void setTextView(TextView overlay) {
		this.overlay = overlay;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (choose >= 0) {
			canvas.drawColor(Color.argb(64, 0, 0, 0));
		}
		float cell = (float) getHeight() / LETTERS.length;
		// Text size is 80% of the smaller of cell height and view width, so the letters fit either
		// way.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(51, 153, 255) : Color.DKGRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (overlay != null) {
				overlay.setVisibility(View.GONE);
			}
			invalidate();
			return true;
		}
		// Example: at height 520, y 65 gives 65 / 520 * 26 = 3.25, so index 3 ("D"); a finger
		// dragged above or below the strip is clamped to A or Z.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (index != choose) {
			choose = index;
			if (overlay != null) {
				overlay.setText(LETTERS[index]);
				overlay.setVisibility(View.VISIBLE);
			}
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			invalidate();
		}
		return true;
	}
}
