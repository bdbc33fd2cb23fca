/*
 * Shows the update notes passed in the updateLog extra, with OK and cancel buttons, and reports
 * the choice as the activity result. Both buttons record their choice in clickResult and call
 * finish, where RESULT_OK is set only for OK.
 */
package com.ju51.fuwu.activity.shezhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UpdateActivity extends Activity {
	@ViewInject(R.id.update_id_ok)
	private Button okButton;
	@ViewInject(R.id.update_id_cancel)
	private Button cancelButton;
	@ViewInject(R.id.update_content)
	private TextView contentText;

	/**
	 * 1 means OK was pressed; 0 is the default, so closing with the back key also counts as
	 * cancel.
	 */
	private int clickResult = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);
		ViewUtils.inject(this);

		Intent intent = getIntent();
		String message = intent.getStringExtra("updateLog");
		contentText.setText(message);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickResult = 1;
				finish();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickResult = 0;
				finish();
			}
		});
	}

	@Override
	public void finish() {
		// Without a setResult call, the caller receives RESULT_CANCELED.
		if(clickResult == 1) {
			this.setResult(RESULT_OK);
		}
		super.finish();
	}
	
}
