package com.ju51.fuwu.view.information;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A crop rectangle over CropImageView. cropRect is kept in bitmap pixels and stays inside the
 * bitmap; drawRect is the same rectangle in view pixels through matrix, a copy of the view's
 * image matrix. getHit tells what a touch grabs: 1 nothing, 32 the inside (move), otherwise an
 * OR of the edges 2 left, 4 right, 8 top and 16 bottom (grow).
 */
public class CropBox {

    public enum DragMode {
        None, Move, Grow
    }

    private static final int HIT_NONE = 1;
    private static final int HIT_LEFT = 2;
    private static final int HIT_RIGHT = 4;
    private static final int HIT_TOP = 8;
    private static final int HIT_BOTTOM = 16;
    private static final int HIT_MOVE = 32;

    /** Edge grab distance and smallest box side, in dp. */
    private static final float TOUCH_DP = 20f;
    private static final float MIN_SIDE_DP = 40f;

    Matrix matrix = new Matrix();
    boolean focused;
    Rect drawRect = new Rect();
    RectF cropRect = new RectF();

    private View owner;
    private RectF imageRect = new RectF();
    private boolean hidden;
    /** Width to height, kept while growing when keepAspect is set. */
    private float aspect;
    private boolean keepAspect;
    private DragMode mode = DragMode.None;
    private Paint shadePaint = new Paint();
    private Paint linePaint = new Paint();
    private float density;

    public CropBox(View owner) {
        this.owner = owner;
        density = owner.getResources().getDisplayMetrics().density;
        shadePaint.setColor(0x99000000);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setAntiAlias(true);
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
        matrix.set(m);
        this.imageRect.set(imageRect);
        this.cropRect.set(cropRect);
        aspect = cropRect.width() / cropRect.height();
        this.keepAspect = keepAspect;
        invalidate();
    }

    /** Recomputes drawRect after cropRect or matrix changed. */
    public void invalidate() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        r.round(drawRect);
    }

    public void setFocus(boolean focus) {
        focused = focus;
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        owner.invalidate();
    }

    public void setMode(DragMode mode) {
        this.mode = mode;
        owner.invalidate();
    }

    public int getHit(float x, float y) {
        Rect r = drawRect;
        float tol = TOUCH_DP * density;
        boolean alongY = y > r.top - tol && y < r.bottom + tol;
        boolean alongX = x > r.left - tol && x < r.right + tol;
        int hit = 0;
        // On a box narrower than two grab distances the nearer edge wins.
        if (alongY && Math.abs(x - r.left) < tol && Math.abs(x - r.left) <= Math.abs(x - r.right)) {
            hit |= HIT_LEFT;
        } else if (alongY && Math.abs(x - r.right) < tol) {
            hit |= HIT_RIGHT;
        }
        if (alongX && Math.abs(y - r.top) < tol && Math.abs(y - r.top) <= Math.abs(y - r.bottom)) {
            hit |= HIT_TOP;
        } else if (alongX && Math.abs(y - r.bottom) < tol) {
            hit |= HIT_BOTTOM;
        }
        if (hit == 0) {
            return r.contains((int) x, (int) y) ? HIT_MOVE : HIT_NONE;
        }
        return hit;
    }

    /** Moves the box, or the grabbed edges, by a finger move of dx, dy view pixels. */
    public void handleMotion(int hit, float dx, float dy) {
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        dx /= scale;
        dy /= scale;
        if (hit == HIT_MOVE) {
            cropRect.offset(dx, dy);
        } else if (hit != HIT_NONE) {
            grow(hit, dx, dy, MIN_SIDE_DP * density / scale);
        }
        // Back inside the bitmap.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        invalidate();
        owner.invalidate();
    }

    /** The grabbed edges follow the finger; the opposite edges stay, or the centre when none is grabbed on that axis. */
    private void grow(int hit, float dx, float dy, float minSide) {
        RectF r = cropRect;
        boolean horizontal = (hit & (HIT_LEFT | HIT_RIGHT)) != 0;
        boolean vertical = (hit & (HIT_TOP | HIT_BOTTOM)) != 0;
        float w = r.width() + ((hit & HIT_LEFT) != 0 ? -dx : (hit & HIT_RIGHT) != 0 ? dx : 0);
        float h = r.height() + ((hit & HIT_TOP) != 0 ? -dy : (hit & HIT_BOTTOM) != 0 ? dy : 0);
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        // Free-form, each side keeps within the bitmap and the smallest side; else a corner
        // follows the axis that moved more.
        if (!keepAspect) {
            w = Math.min(Math.max(w, minSide), imageRect.width());
            h = Math.min(Math.max(h, minSide), imageRect.height());
        } else if (horizontal && (!vertical || Math.abs(w - r.width()) >= Math.abs(h - r.height()) * aspect)) {
            h = w / aspect;
        } else {
            w = h * aspect;
        }
        float f = Math.max(1, minSide / Math.min(w, h));
        f = Math.min(f, Math.min(imageRect.width() / w, imageRect.height() / h));
        w *= f;
        h *= f;
        float left = (hit & HIT_LEFT) != 0 ? r.right - w : (hit & HIT_RIGHT) != 0 ? r.left : r.centerX() - w / 2;
        float top = (hit & HIT_TOP) != 0 ? r.bottom - h : (hit & HIT_BOTTOM) != 0 ? r.top : r.centerY() - h / 2;
        r.set(left, top, left + w, top + h);
    }

    /** Shades the view outside a focused box and draws its outline, with grips unless it is being moved. */
    public void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        Rect r = drawRect;
        if (focused) {
            int w = owner.getWidth(), h = owner.getHeight();
            canvas.drawRect(0, 0, w, r.top, shadePaint);
            canvas.drawRect(0, r.bottom, w, h, shadePaint);
            canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
            canvas.drawRect(r.right, r.top, w, r.bottom, shadePaint);
        }
        linePaint.setColor(focused ? Color.rgb(255, 140, 0) : Color.WHITE);
        canvas.drawRect(r, linePaint);
        if (focused && mode != DragMode.Move) {
            float s = 4 * density;
            float[] grips = {r.left, r.centerY(), r.right, r.centerY(), r.centerX(), r.top, r.centerX(), r.bottom};
            for (int i = 0; i < grips.length; i += 2) {
                canvas.drawRect(grips[i] - s, grips[i + 1] - s, grips[i] + s, grips[i + 1] + s, linePaint);
            }
        }
    }
}
