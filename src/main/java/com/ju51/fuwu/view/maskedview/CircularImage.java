package com.ju51.fuwu.view.maskedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ju51.fuwu.view.CircleImageView;

/**
 * Round avatar: the drawable is drawn as ImageView places it, clipped to the largest circle
 * centred in the content area. CircleImageView's own drawing is not used.
 */
public class CircularImage extends CircleImageView {
    private final Path circle = new Path();

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        circle.reset();
        circle.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        canvas.clipPath(circle);
        Matrix matrix = getImageMatrix();
        if (matrix != null) {
            canvas.concat(matrix);
        }
        drawable.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
