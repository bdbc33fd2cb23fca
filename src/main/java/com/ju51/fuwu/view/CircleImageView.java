/*
 * Extends ImageView, letting the base class draw the image first and then turning on the view's
 * drawing cache to fetch it as a bitmap. onMeasure records the width and height measure specs it
 * receives, and onDraw reads them only when no cache bitmap comes back. In that branch it builds a
 * white anti-aliased paint with a 5-pixel stroke, fills a rectangle and switches the paint to
 * SRC_IN compositing ahead of a bitmap draw.
 */
package com.ju51.fuwu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    private int measuredWidth;
    private int measuredHeight;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircleImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the packed MeasureSpec ints, mode bits included, not the resolved pixel sizes.
        measuredWidth = widthMeasureSpec;
        measuredHeight = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cache must be enabled before getDrawingCache builds it; true asks for a copy scaled
        // to the screen density.
        this.setDrawingCacheEnabled(true);
        Bitmap image = this.getDrawingCache(true);
        if (image != null) {
            image.getWidth();
            image.getHeight();
        } else {
            // Only reached without a drawing cache; all bounds work out to zero.
            float h_1_2 = measuredWidth / measuredHeight;
            float top = 0 * (1.0f - h_1_2) / 2.0f;
            float right = 0;
            float bottom = 0 - (1.0f - h_1_2) * 0 / 2.0f;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(5.0f);

            Rect src = new Rect((int) 0f, (int) (0 * (1.0f - h_1_2) / 2.0f), (int) (float) 0,
                    (int) (0 - 0 * (1.0f - h_1_2) / 2.0f));
            Rect dst = new Rect((int) 0f, (int) top, (int) right, (int) bottom);
            RectF rectF = new RectF(dst);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRect(0.0f, top, right, bottom, paint);
            // With SRC_IN, a later draw keeps only the parts that land on pixels already drawn,
            // such as the rectangle above.
            paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
            if (image != null) {
                canvas.drawBitmap(image, src, dst, paint);
            }
            this.setDrawingCacheEnabled(false);
        }
    }
}
