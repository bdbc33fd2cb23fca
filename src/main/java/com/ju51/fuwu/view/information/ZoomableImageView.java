package com.ju51.fuwu.view.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView showing one bitmap through two matrices: the base matrix fits the bitmap into the
 * view, and the user matrix holds zoom and pan on top of it. Subclasses override zoomTo, zoomIn,
 * zoomOut and postTranslate to follow every change of the user matrix.
 */
public class ZoomableImageView extends ImageView {

    /** The bitmap on show; its size is 0 x 0 while there is none. */
    public static class DisplayedBitmap {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getWidth() {
            return bitmap == null ? 0 : bitmap.getWidth();
        }

        public int getHeight() {
            return bitmap == null ? 0 : bitmap.getHeight();
        }
    }

    private static final float MAX_ZOOM = 4f;

    protected DisplayedBitmap bitmapDisplayed = new DisplayedBitmap();
    private Matrix baseMatrix = new Matrix();
    private Matrix suppMatrix = new Matrix();
    private float[] values = new float[9];
    /** A bitmap set before the view had a size gets its base matrix in the first layout. */
    private boolean fitOnLayout;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (fitOnLayout) {
            // Zoom and pan made before the view had a size are meaningless.
            fitOnLayout = false;
            suppMatrix.reset();
        }
        fitBase();
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Shows the bitmap fitted and centred, with no zoom or pan (every caller passes resetSupp true).
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        bitmapDisplayed.bitmap = bitmap;
        setImageBitmap(bitmap);
        suppMatrix.reset();
        if (getWidth() <= 0) {
            fitOnLayout = true;
            return;
        }
        fitBase();
        setImageMatrix(getImageViewMatrix());
    }

    public void clear() {
        setImageBitmapResetBase(null, true);
    }

    private void fitBase() {
        baseMatrix.reset();
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    /** Base and user matrix together: bitmap pixels to view pixels. */
    protected Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        return matrix;
    }

    /** The user zoom, 1 when the bitmap just fits. */
    protected float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        float delta = Math.min(scale, MAX_ZOOM) / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /** Zooms in steps of about 16 ms, reaching scale after durationMs. */
    protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float startScale = getScale();
        final long startTime = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / durationMs);
                zoomTo(startScale + (scale - startScale) * t, centerX, centerY);
                if (t < 1f) {
                    postDelayed(this, 16);
                }
            }
        });
    }

    protected void zoomIn() {
        zoomTo(getScale() * 1.25f, getWidth() / 2f, getHeight() / 2f);
    }

    protected void zoomOut() {
        zoomTo(Math.max(1f, getScale() / 1.25f), getWidth() / 2f, getHeight() / 2f);
    }

    protected void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    protected void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Centres the bitmap along an axis where it is smaller than the view, and otherwise closes any
     * gap between its edge and the view's.
     */
    protected void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = horizontal ? gapCorrection(rect.left, rect.right, getWidth()) : 0;
        float dy = vertical ? gapCorrection(rect.top, rect.bottom, getHeight()) : 0;
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    private static float gapCorrection(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
