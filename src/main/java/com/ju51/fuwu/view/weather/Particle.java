package com.ju51.fuwu.view.weather;

import android.graphics.Bitmap;

/**
 * One falling bitmap of RainView or SnowView, moved by deltaX and deltaY every frame. deg is the
 * fall per frame in pixels and speed the sideways drift per frame, so a drop falls whatever the
 * sign of its drift: rain falls 90 px a frame with a shared slant, snow 2.5 to 4 px with its own.
 */
public class Particle {
    public Bitmap bitmap;
    public float x, y, deltaX, deltaY;

    public Particle(Bitmap bitmap, float x, float y, float deg, float speed) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.deltaX = speed;
        this.deltaY = deg;
    }
}
