/*
 * Particle subtype for snow. It forwards every argument unchanged to the Particle constructor.
 */
package com.ju51.fuwu.view.weather;

import android.graphics.Bitmap;

public class SnowFlake extends Particle {
	public SnowFlake(Bitmap bitmap, float x, float y, float deg, float speed) {
        super(bitmap,x, y, deg, speed);
    }
}
