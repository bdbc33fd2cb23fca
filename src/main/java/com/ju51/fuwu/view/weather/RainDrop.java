/*
 * Particle subtype for rain. It passes every argument unchanged to the Particle constructor.
 */
package com.ju51.fuwu.view.weather;

import android.graphics.Bitmap;

public class RainDrop extends Particle {
    public RainDrop(Bitmap bitmap, float x, float y, float deg, float speed) {
        super(bitmap,x, y, deg, speed);
    }
}
