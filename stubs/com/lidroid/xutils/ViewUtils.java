// Replacement for xUtils 2's ViewUtils: fills each @ViewInject field of a handler (its class and superclasses)
// with the view of that id found in the activity or view.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(View view) {
		inject(view, view);
	}

	/** A field whose view is not found keeps its value, so one handler may be injected from several views. */
	public static void inject(Object handler, View view) {
		for (Class<?> type = handler.getClass(); type != null && !type.getName().startsWith("android.")
				&& !type.getName().startsWith("java."); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				View found = viewInject == null ? null : view.findViewById(viewInject.value());
				if (found != null) {
					try {
						field.setAccessible(true);
						field.set(handler, found);
					} catch (Exception e) {
						Log.e("ViewUtils", "cannot inject " + field, e);
					}
				}
			}
		}
	}
}
