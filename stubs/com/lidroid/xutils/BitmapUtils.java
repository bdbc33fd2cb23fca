// Replacement for xUtils 2's BitmapUtils: loads an image (http(s) URL or file path) off the main thread and shows
// it in the view (an ImageView's image, else the view's background).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public <T extends View> void display(final T container, final String uri) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			Bitmap bitmap = null;
			try {
				if (uri.startsWith("http://") || uri.startsWith("https://")) {
					InputStream in = new URL(uri).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} else {
					bitmap = BitmapFactory.decodeFile(uri);
				}
			} catch (Exception e) {
				Log.e("BitmapUtils", "cannot load " + uri, e);
			}
			final Bitmap loaded = bitmap;
			if (loaded != null) {
				mainHandler.post(() -> {
					if (container instanceof ImageView) {
						((ImageView) container).setImageBitmap(loaded);
					} else {
						container.setBackground(new BitmapDrawable(context.getResources(), loaded));
					}
				});
			}
		}, "BitmapUtils").start();
	}
}
