package com.ju51.fuwu.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture page of PicRollViewPager: the image is fitted and centred, two fingers zoom it up to
 * four times, and one finger pans it while zoomed. While the zoomed image can still move
 * sideways, canScrollHorizontally keeps the ViewPager from turning the page.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;

	private Matrix matrix;
	private float zoom = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				float factor = target / zoom;
				zoom = target;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInView();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Shows the whole image centred at zoom 1. Also runs from ImageView's constructor, before the matrix exists. */
	private void fitImage() {
		Drawable drawable = getDrawable();
		if (matrix == null) {
			return;
		}
		zoom = 1f;
		matrix.reset();
		float w = contentWidth(), h = contentHeight();
		if (drawable != null && w > 0 && h > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
			float scale = Math.min(w / dw, h / dh);
			matrix.setScale(scale, scale);
			matrix.postTranslate((w - dw * scale) / 2, (h - dh * scale) / 2);
		}
		setImageMatrix(matrix);
	}

	private float contentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private float contentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/** The image's bounds on screen, in content coordinates. */
	private RectF imageBounds() {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(),
				drawable == null ? 0 : drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	/** Centres an image smaller than the view and leaves no gap at the edges of a larger one. */
	private void keepInView() {
		RectF rect = imageBounds();
		matrix.postTranslate(correction(rect.left, rect.right, contentWidth()),
				correction(rect.top, rect.bottom, contentHeight()));
		setImageMatrix(matrix);
	}

	private static float correction(float start, float end, float size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		if (zoom <= 1f) {
			return false;
		}
		RectF rect = imageBounds();
		return direction < 0 ? rect.left < -1 : rect.right > contentWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A pinch belongs to the image, not to the pager around it.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Go on panning from the finger that stays down.
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(rest);
			lastY = event.getY(rest);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInView();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		return true;
	}
}
