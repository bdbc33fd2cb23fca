package com.ju51.fuwu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that they can be closed together. An activity is listed once.
 */
public class AppManager {

	private static final AppManager INSTANCE = new AppManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public void finishAllActivities() {
		finishAll();
	}

	/**
	 * Closes every activity, then ends the process.
	 */
	public void exitApp() {
		finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
