package com.ju51.fuwu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of a push notification. It hands the notification's extras ("category") on to
 * HomeActivity, which reads them in initViews, and closes. CLEAR_TOP rebuilds a running
 * HomeActivity so that it reads the new intent.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtras(getIntent());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
