/*
 * Lets the logged-in user set a new password by typing it twice. The eye button switches both
 * fields between masked and plain text. The OK button runs submitPassword, which requires both
 * fields to be non-empty and equal, then POSTs the user id, the old password held by the
 * application object and the new password. On a 200 reply it updates the in-memory and stored
 * password and closes the screen; any other reply shows the server message and the screen stays
 * open.
 */
package com.ju51.fuwu.activity.wode;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.other.EditView;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SettingPasswordActivity extends BaseActivity {

	protected static final String logTag = "SettingPasswordActivity";

	@ViewInject(R.id.title_wode_settingpsw)
	private RelativeLayout titleLayout;

	@ViewInject(R.id.ibtn_password)
	private ImageButton passwordToggle;

	@ViewInject(R.id.edt_password)
	private EditView passwordEdit;

	@ViewInject(R.id.edt_password_again)
	private EditView confirmEdit;

	@ViewInject(R.id.btn_password_ok)
	private Button okButton;

	/**
	 * Read from the fields on each submit; password is read again in the success callback to
	 * update the cached copies.
	 */
	private String password;
	private String confirmPassword;

	/**
	 * Tracks the mode of both fields together; starts false, meaning masked.
	 */
	private boolean passwordVisible = false;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_wode_settingpsw);

		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		
		setTitleBar("密码设置", View.VISIBLE, View.GONE, View.GONE);
	}

	@Override
	protected void initViews() {
		passwordToggle.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_password_ok:
			submitPassword();
			break;

		case R.id.ibtn_password:
			// 切换是否可见
			if (passwordVisible) {
				passwordEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				confirmEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				// After switching the display mode, each field's cursor is moved to the end of its
				// text.
				Editable etable = passwordEdit.getText();
				Selection.setSelection(etable, etable.length());
				etable = confirmEdit.getText();
				Selection.setSelection(etable, etable.length());

				passwordToggle.setBackgroundResource(R.drawable.eye);
				passwordVisible = false;
			} else {
				// The toast appears only when revealing the password, not when hiding it.
				CommonUtils.showToast(context, "显示密码");
				passwordEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				confirmEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				Editable etable = passwordEdit.getText();
				Selection.setSelection(etable, etable.length());
				etable = confirmEdit.getText();
				Selection.setSelection(etable, etable.length());

				passwordToggle.setBackgroundResource(R.drawable.eye2);
				passwordVisible = true;
			}

			break;

		default:
			break;
		}
	}

	private void submitPassword() {
		password = passwordEdit.getText().toString();
		confirmPassword = confirmEdit.getText().toString();

		// One loaded animation is shared by every shake in this call.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// Checks run in order (empty password, empty confirmation, mismatch) and stop at the first
		// failure; "abc" with an empty confirmation shakes only the confirmation field.
		if (TextUtils.isEmpty(password)) {
			CommonUtils.showToast(context, "密码不能为空");
			passwordEdit.startAnimation(shake);
			return;
		}

		if (TextUtils.isEmpty(confirmPassword)) {
			CommonUtils.showToast(context, "确认密码不能为空");
			confirmEdit.startAnimation(shake);
			return;
		}

		// Exact comparison, so case and spaces count: "abc " and "abc" do not match.
		if (!password.equals(confirmPassword)) {
			CommonUtils.showToast(context, "两次密码不一致");
			passwordEdit.startAnimation(shake);
			confirmEdit.startAnimation(shake);
			return;
		}

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);

		// The dialog opens before the request, and every callback path below dismisses it.
		showLoadingDialog("正在修改");
		params.addBodyParameter("userId", CacheUtils.getCachedUser(context).userId);
		// The old password comes from the application object, so the user is not asked to type it.
		params.addBodyParameter("oldPassword", ((MyApplacation) getApplicationContext())
				.getPassword());
		params.addBodyParameter("password", password);

		sendRequest(HttpMethod.POST, AppConstants.MODIFY_PASSWORD_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						Log.i(logTag, responseInfo.result);

						BaseBean bean = CacheUtils.parseCachedBean(
								responseInfo.result,
								BaseBean.class);

						if (bean.code == 200) {
							dismissLoadingDialog();
							CommonUtils.showToast(context, "修改成功");

							// 密码修改到服务器成功，就修改缓存
							((MyApplacation) getApplicationContext()).setPassword(password);
							PrefsUtils.putString2(context, "password", password);

							finish();
						} else {
							dismissLoadingDialog();
							CommonUtils.showToast(context, bean.msg);
						}

					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						// A network failure only closes the dialog; the fields keep their text so
						// the user can submit again.
						dismissLoadingDialog();

					}
				});
	}
}
