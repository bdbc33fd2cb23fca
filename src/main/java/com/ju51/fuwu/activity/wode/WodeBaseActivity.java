/*
 * Supplies empty initData, initViews and onViewClick bodies, so it loads no layout and handles no
 * clicks.
 */
package com.ju51.fuwu.activity.wode;

import android.view.View;

import com.ju51.fuwu.activity.BaseActivity;

public class WodeBaseActivity extends BaseActivity {

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onViewClick(View v) {

	}
}
