/*
 * Final step of phone recovery: it takes the mobile number and verification code passed in the
 * Intent by FindpswByPhoneNext and lets the user set a new password. submitPassword checks that
 * both password fields are non-blank and identical, then POSTs mobile, password and captcha to the
 * reset endpoint. Code 200 closes this screen after a success toast. Any other code shows the
 * server's msg and keeps the screen open for another try.
 */
package com.ju51.fuwu.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.view.other.EditView;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类描述：重新设置密码界面
 * 
 */
public class FindpswByPhone extends BaseActivity {
	@ViewInject(R.id.title_findpsw_phone)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.edt_password)
	private EditView passwordEdit;
	@ViewInject(R.id.edt_password_repeat)
	private EditView repeatPasswordEdit;
	@ViewInject(R.id.btn_ok)
	private Button okButton;

	// 手机
	private String mobile;
	// 验证码
	private String captcha;

	@Override
	protected void initData() {
		// 设置布局文件
		setContentView(R.layout.activity_findpsw_phone);
		// 引入注解
		ViewUtils.inject(this);
		// 初始化bar条
		initTitleBar(titleLayout);
		setTitleBar("找回密码", 0, View.GONE, View.GONE);

	}

	/**
	 * mobile and captcha are read once here and reused by every submit; without these extras both
	 * fields stay null.
	 */
	@Override
	protected void initViews() {
		// 设置监听事件
		okButton.setOnClickListener(this);
		// 获取意图
		Intent intent = getIntent();
		// 获取手机
		mobile = intent.getStringExtra("mobile");
		// 获取验证码
		captcha = intent.getStringExtra("captcha");
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:// 确认
			submitPassword();
			break;
		}
	}

	/**
	 * 发送密码
	 */
	private void submitPassword() {
		// 密码
		String password = passwordEdit.getText().toString();
		// 重复密码
		String repeatPassword = repeatPasswordEdit.getText().toString();
		// 抖动
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);

		// 密码是否为空
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password.trim())) {
			// Input of only spaces is rejected, but the password itself is not trimmed, so leading
			// or trailing spaces are kept and sent.
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			passwordEdit.startAnimation(anim);
			return;
		}

		// 再次输入密码是否为空
		if (TextUtils.isEmpty(repeatPassword) || TextUtils.isEmpty(repeatPassword.trim())) {
			Toast.makeText(context, "再一次密码不能为空", Toast.LENGTH_SHORT).show();
			repeatPasswordEdit.startAnimation(anim);
			return;
		}

		// 两次密码输入不一致
		if (!password.equals(repeatPassword)) {
			// The comparison is exact and case-sensitive, so "abc" and "abc " count as different;
			// both fields shake.
			Toast.makeText(context, "密码不一致", Toast.LENGTH_SHORT).show();
			passwordEdit.startAnimation(anim);
			repeatPasswordEdit.startAnimation(anim);
			return;
		}

		// 封装参数
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		// mobile and captcha come from the Intent rather than from fields on this screen, pairing
		// the new password with the number and code verified in FindpswByPhoneNext.
		params.addBodyParameter( "mobile",mobile);
		params.addBodyParameter( "password",password);
		params.addBodyParameter( "captcha",captcha);

		// 显示加载框
		showLoadingDialog("正在发送");
		// 发送请求
		sendRequest(HttpRequest.HttpMethod.POST, AppConstants.RESET_PSW_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, BaseBean.class);
						if (bean.code == 200) {
							CommonUtils.showToast(context, "重新设置密码成功");
							dismissLoadingDialog();
							// Closing this screen ends the flow, since FindpswByPhoneNext already
							// finished itself before launching it.
							finish();
						} else {
							CommonUtils.showToast(context, bean.msg);
							dismissLoadingDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure only the dialog closes; no toast appears.
						dismissLoadingDialog();

					}
				});

	}
}
