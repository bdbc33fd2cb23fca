/*
 * Lays a menu and a content view side by side and slides both together, so the content is pushed
 * right by offset, the part of the menu showing. slide animates offset toward 0 or menuWidth, and
 * each frame asks for a layout that places the two children from it. menuVisible holds the target
 * state: swipes, the button and taps on the content all change it through slide. Only the first
 * two children are measured to fill the height; only they are placed.
 */
package com.ju51.fuwu.view.search;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * 侧滑菜单布局：第一个子视图是左侧的菜单（宽取其layout_width，未给定时为本布局的4/5），第二个是内容。
 * The menu slides in from the left and pushes the content right. Swiping right on the
 * content view given to setScrollEvent opens it, swiping left or tapping the content closes it.
 */
public class SlidingLayout extends android.view.ViewGroup {

	private int menuWidth;
	/** how much of the menu is shown, 0..menuWidth */
	private int offset;
	private boolean menuVisible;
	private ValueAnimator animator;
	private float downX;
	private final int swipeDistance;

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp in pixels, e.g. 100 px at density 2; a smaller horizontal move on release is
		// ignored.
		swipeDistance = (int) (50 * getResources().getDisplayMetrics().density);
	}

	public void showMenu() {
		slide(true);
	}

	public void hideMenu() {
		slide(false);
	}

	private void slide(boolean show) {
		menuVisible = show;
		if (animator != null) {
			animator.cancel();
		}
		// Starting from the current offset, not from 0 or menuWidth, lets a reversal in mid-slide
		// carry on from where the menu is.
		animator = ValueAnimator.ofInt(offset, show ? menuWidth : 0).setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Integer) animation.getAnimatedValue();
				requestLayout();
			}
		});
		animator.start();
	}

	/** 在内容视图上左右滑动来打开/关闭菜单 */
	public void setScrollEvent(View content) {
		content.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					downX = event.getRawX();
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					float dx = event.getRawX() - downX;
					// Raw screen coordinates keep dx correct even though the content moves under
					// the finger while the menu slides.
					if (dx > swipeDistance) {
						showMenu();
					} else if (dx < -swipeDistance) {
						hideMenu();
					}
				}
				// Returning false leaves the gesture to the content view, so its own scrolling and
				// clicks still work.
				return false;
			}
		});
	}

	/** 点击该按钮打开/关闭菜单 */
	public void setmImageButton(ImageButton button) {
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slide(!menuVisible);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// 菜单宽度取布局中给定的值，否则为本布局的4/5
		int given = getChildCount() > 0 ? getChildAt(0).getLayoutParams().width : 0;
		// MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to 4/5: a width of 1080
		// gives 864, while a given 2000 is clamped to 1080.
		menuWidth = given > 0 ? Math.min(given, width) : width * 4 / 5;
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			int childWidth = i == 0 ? menuWidth : width;
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Snapping to the target only when no animation runs keeps resizes fully open or closed
		// without overwriting the animated frames.
		if (animator == null || !animator.isRunning()) {
			offset = menuVisible ? menuWidth : 0;
		}
		if (getChildCount() > 0) {
			getChildAt(0).layout(offset - menuWidth, 0, offset, b - t);
		}
		if (getChildCount() > 1) {
			getChildAt(1).layout(offset, 0, offset + r - l, b - t);
		}
	}

	/** While the menu is open, a touch on the content closes it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only a down at or right of offset, on the visible content, is taken from the children
		// while the menu is open; the rest of that gesture then comes to onTouchEvent.
		return menuVisible && ev.getActionMasked() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= offset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (menuVisible && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			hideMenu();
		}
		// Returning true while open keeps the gesture here until the up hides the menu; when
		// closed, events pass on.
		return menuVisible;
	}
}
