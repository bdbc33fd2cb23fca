/*
 * Image view that overlays crop boxes on a zoomable picture and keeps them aligned with it. Every
 * layout, zoom or pan of the image is mirrored into each box's matrix, so boxes follow the same
 * image pixels. Touches read the cropHelper given by setCropImage, which must be set before the
 * first touch: its touchDisabled flag blocks input, its selecting flag switches between choosing
 * one box and moving or resizing one, and the chosen box is stored as its currentBox. After a drag
 * or a choice the view zooms toward the box and pans to keep it on screen.
 */
package com.ju51.fuwu.view.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ZoomableImageView {

    private CropHelper cropHelper;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 裁剪框列表
     */
    public ArrayList<CropBox> cropBoxes = new ArrayList<CropBox>();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can change the image matrix, so each box takes a fresh copy and a focused box is
        // zoomed to again; skipped while no bitmap is shown.
        if (bitmapDisplayed.getBitmap() != null) {
            for (CropBox cb : cropBoxes) {
                cb.matrix.set(getImageMatrix());
                cb.invalidate();
                if (cb.focused) {
                    zoomToBox(cb);
                }
            }
        }

    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        // Zooms replace each box matrix with the new image matrix instead of scaling it, so every
        // box ends on exactly the image transform.
        super.zoomTo(scale, centerX, centerY);
        for (CropBox cb : cropBoxes) {
            cb.matrix.set(getImageMatrix());
            cb.invalidate();
        }
    }

    @Override
    protected void zoomIn() {
        super.zoomIn();
        for (CropBox cb : cropBoxes) {
            cb.matrix.set(getImageMatrix());
            cb.invalidate();
        }

    }

    @Override
    protected void zoomOut() {
        super.zoomOut();
        for (CropBox cb : cropBoxes) {
            cb.matrix.set(getImageMatrix());
            cb.invalidate();
        }
    }

    @Override
    protected void postTranslate(float dx, float dy) {
        // Pans apply the same offset to each box matrix instead of copying, matching the
        // translation just posted on the image.
        super.postTranslate(dx, dy);
        for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox cb = cropBoxes.get(i);
            cb.matrix.postTranslate(dx, dy);
            cb.invalidate();
        }
    }

    /**
     * Clears focus on every box, then focuses the first box in list order whose getHit is not 1,
     * so at most one box is focused after a call.
     */
    private void selectBoxByTouch(MotionEvent event) {
        for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox cb = cropBoxes.get(i);
            cb.setFocus(false);
            cb.invalidate();
        }
        for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox cb = cropBoxes.get(i);
            int tb = cb.getHit(event.getX(), event.getY());
            if (tb != 1) {
                if (!cb.hasFocus()) {
                    cb.setFocus(true);
                    cb.invalidate();
                }
                break;
            }
        }
        invalidate();
    }

    /**
     * Touch state kept between events: the hit value from ACTION_DOWN, the last pointer position
     * and the box being dragged.
     */
    int handleType;
    float downX, downY;
    CropBox selectedBox = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Returning false leaves the event unconsumed while the helper blocks input.
        if (cropHelper.touchDisabled) {
            return handled;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cropHelper.selecting) {
                    selectBoxByTouch(event);
                    break;
                }
                for (int i = 0; i < cropBoxes.size(); i++) {
                    CropBox cb = cropBoxes.get(i);
                    int hit = cb.getHit(event.getX(),
                            event.getY());
                    if (hit != 1) {
                        handleType = hit;
                        selectedBox = cb;
                        downX = event.getX();
                        downY = event.getY();
                        // A hit value of 32 starts a move; any other value except 1 starts a
                        // resize.
                        selectedBox.setMode(handleType == 32 ? CropBox.DragMode.Move : CropBox.DragMode.Grow);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (cropHelper.selecting) {
                    for (int i = 0; i < cropBoxes.size(); i++) {
                        CropBox cb = cropBoxes.get(i);
                        if (cb.hasFocus()) {
                            // The focused box becomes the helper's current box, the other boxes
                            // are hidden and selection mode ends; returning early skips the
                            // recentering below.
                            cropHelper.currentBox = cb;
                            for (int j = 0; j < cropBoxes.size(); j++) {
                                if (j != i) {
                                    CropBox cb2 = cropBoxes.get(j);
                                    cb2.setHidden(true);
                                }
                            }

                            zoomToBox(cb);
                            cropHelper.selecting = false;
                            return true;
                        }
                    }
                } else {
                    if (selectedBox != null) {
                        zoomToBox(selectedBox);
                        selectedBox.setMode(CropBox.DragMode.None);
                    }
                }

                selectedBox = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (cropHelper.selecting) {
                    selectBoxByTouch(event);
                    break;
                }
                if (selectedBox != null) {
                    // Offsets are measured from the previous event, not from the press, because
                    // downX and downY follow the pointer: a press at x 100 then moves to 110 and
                    // 115 pass 10, then 5.
                    selectedBox.handleMotion(handleType, event.getX() - downX, event.getY() - downY
                    );
                    downX = event.getX();
                    downY = event.getY();
                    keepBoxInBounds(selectedBox);
                }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                center(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                center(true, true);
                break;
        }
        // Returning true, ACTION_DOWN included, keeps the rest of the gesture coming to this view.
        return true;
    }

    private void keepBoxInBounds(CropBox cb) {
        Rect cropRect = cb.drawRect;
        // l is positive when the box starts left of the view and r negative when it ends past the
        // right; the left value wins when both are set. Example: drawRect.right 1100 in a view
        // ending at 1080 gives r of -20, so panBy gets -20. Top and bottom work the same way.
        int l = Math.max(0, getLeft() - cropRect.left);
        int r = Math.min(0, getRight() - cropRect.right);
        int t = Math.max(0, getTop() - cropRect.top);
        int b = Math.min(0, getBottom() - cropRect.bottom);
        if (l == 0) {
            l = r;
        }
        if (t == 0) {
            t = b;
        }
        if (l != 0 || t != 0) {
            panBy(l, t);
        }
    }

    private void zoomToBox(CropBox cb) {
        Rect cr = cb.drawRect;
        float width = cr.width();
        float height = cr.height();

        // The target scale gives the box 60% of the view on its tighter side, times the current
        // scale, never below 1. A 432 pixel square in a 1080x1920 view at scale 1 gives min(1.5,
        // 2.67), so 1.5.
        float initial_scale = Math.min(getWidth() / width * 0.6f,
                getHeight() / height * 0.6f) * getScale();
        initial_scale = Math.max(1, initial_scale);
        // Zooms only when the change exceeds 10% of the target: for the 1.5 example, 0.5 / 1.5 is
        // 0.33, so it zooms.
        if (Math.abs(initial_scale - getScale()) / initial_scale > 0.1) {
            float[] pts = new float[]{
                    cb.cropRect.centerX(),
                    cb.cropRect.centerY() // 取得缩放的中心点
            };
            // cropRect is in image coordinates; mapping it through the image matrix gives the
            // screen point to zoom around.
            getImageMatrix().mapPoints(pts);
            zoomTo(initial_scale, pts[0], pts[1], 300);
        }


        // Runs even when no zoom was needed, so the box is pulled back on screen either way.
        keepBoxInBounds(cb);
    }

    /**
     * 绘制初始化的框
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are drawn after the image, in list order, so they sit on top of it.
        super.onDraw(canvas);
        for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox cb = cropBoxes.get(i);
            cb.draw(canvas);
        }
    }

    /**
     * 添加一个裁剪框
     *
     * @param cb
     */
    public void setSingleCropBox(CropBox cb) {
        // Any earlier boxes are dropped, leaving exactly one.
        cropBoxes.clear();
        cropBoxes.add(cb);
        invalidate();
    }

    /**
     * 设置截图实体
     */
    public void setCropImage(CropHelper crop) {
        cropHelper = crop;
    }

    /**
     * Shows imgMap with one focused crop box: a centered square whose side is four fifths of the
     * shorter bitmap side. For 1000x750 the side is 600 and the box spans 200,75 to 800,675.
     */
    public void setCropBitmap(Bitmap imgMap) {
        setImageBitmap(imgMap);
        setImageBitmapResetBase(imgMap, true);
        setImageMatrix(getImageViewMatrix());

        int vw = bitmapDisplayed.getWidth();
        int vh = bitmapDisplayed.getHeight();
        Rect imageRect = new Rect(0, 0, vw, vh);

        int size = (Math.min(vw, vh) * 4) / 5;
        int cx = (vw - size) / 2;
        int cy = (vh - size) / 2;

        RectF CropRect = new RectF(cx, cy, cx + size, cy + size);
        CropBox cb = new CropBox(this);
        cb.setup(getImageViewMatrix(), imageRect, CropRect, false, true);
        cb.setFocus(true);
        setSingleCropBox(cb);
        zoomToBox(cb);
        cb.setMode(CropBox.DragMode.None);
        center(true, true);
        invalidate();
    }

}
