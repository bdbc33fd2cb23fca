package com.ju51.fuwu.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Banner form of PicRollViewPager: after startRoll it turns to the next picture every three
 * seconds, wrapping to the first, pauses while a finger is down, and reports a tap with the
 * position of the picture shown.
 */
public class RollViewPager extends PicRollViewPager {

	/** 图片点击回调 */
	public interface OnPageClickListener {
		void onPageClick(int position);
	}

	private static final long ROLL_DELAY = 3000L;

	private OnPageClickListener pageClickListener;
	private boolean rolling = false;
	private float downX, downY;
	private int touchSlop;

	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			autoScrollTask.run();
			postDelayed(this, ROLL_DELAY);
		}
	};

	public RollViewPager(Context context, ArrayList<View> dots, int focusedDotRes, int normalDotRes,
			OnPageClickListener onPageClickListener) {
		// The viewer's page counter is not shown in a banner. The pictures consume their own
		// touches, so taps are found in dispatchTouchEvent instead of the pages' listener.
		super(context, dots, new TextView(context), focusedDotRes, normalDotRes, position -> { });
		this.pageClickListener = onPageClickListener;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 设置图片地址后调用：创建页面并开始自动轮播 */
	public void startRoll() {
		init();
		rolling = true;
		removeCallbacks(rollTask);
		postDelayed(rollTask, ROLL_DELAY);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(rollTask);
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (ev.getEventTime() - ev.getDownTime() <= 500L && Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				pageClickListener.onPageClick(getCurrentItem());
			}
			// Rolling resumes as after a cancel.
		case MotionEvent.ACTION_CANCEL:
			if (rolling) {
				removeCallbacks(rollTask);
				postDelayed(rollTask, ROLL_DELAY);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(rollTask);
		super.onDetachedFromWindow();
	}
}
