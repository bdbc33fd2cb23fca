/*
 * Middle step of phone recovery, with two actions that share the mobile field. The get button
 * (requestCode) checks the number, starts a 60-second countdown that locks the button, and POSTs
 * the number to request a code. The verify button (verifyCode) checks the number and a 6-character
 * code and POSTs both for checking. On code 200 it finishes itself and opens FindpswByPhone with
 * mobile and captcha as extras. countdownSeconds and countDownTimer are shared by the timer
 * callbacks, requestCode and onDestroy.
 */
package com.ju51.fuwu.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.utils.ActivityLauncher;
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
 * 类描述：找回密码界面(根据手机找回)
 * 
 */
public class FindpswByPhoneNext extends BaseActivity {
	@ViewInject(R.id.title_findpsw_phone)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.edt_mobile)
	private EditView mobileEdit;
	@ViewInject(R.id.edt_auth)
	private EditView authEdit;
	@ViewInject(R.id.btn_get)
	private Button getCodeButton;
	@ViewInject(R.id.btn_pre)
	private Button preButton;

	// 手机号码
	private String mobile;
	// 验证码
	private String captcha;
	// 倒计时剩余秒数
	private int countdownSeconds = 59;
	// 倒计时
	private CountDownTimer countDownTimer;

	@Override
	protected void initData() {
		// 设置布局文件
		setContentView(R.layout.activity_findpsw_phone_next);
		// 引入注解
		ViewUtils.inject(this);
		// 初始化bar条
		initTitleBar(titleLayout);
		setTitleBar("找回密码", 0, View.GONE, View.GONE);
	}

	@Override
	protected void initViews() {
		// 设置监听事件
		getCodeButton.setOnClickListener(this);
		preButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks, so the timer does not keep updating getCodeButton after
		// the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		// Both buttons read the mobile field themselves: requestCode uses a trimmed copy, while
		// verifyCode keeps the raw text in the mobile field for the next screen.
		case R.id.btn_get:// 计数秒
			requestCode();
			break;
		case R.id.btn_pre:// 验证
			verifyCode();
			break;
		}
	}

	/**
	 * 验证码
	 */
	private void verifyCode() {
		// 抖动动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);

		// 手机号码
		mobile = mobileEdit.getText().toString();
		// 验证码
		captcha = authEdit.getText().toString();

		// 手机号码是否为空
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(mobile.trim())) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			// 执行抖动
			mobileEdit.startAnimation(anim);
			return;
		}

		// 手机号码是否有效
		if (!CommonUtils.isMobile(mobile)) {
			Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			// 执行抖动
			mobileEdit.startAnimation(anim);
			return;
		}

		// 验证码是否为空
		if (TextUtils.isEmpty(captcha) || TextUtils.isEmpty(captcha.trim())) {
			Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
			// 执行抖动
			authEdit.startAnimation(anim);
			return;
		}

		// 验证码是否为6位
		if (captcha.length() != 6) {
			// Only the length is checked locally: a code such as "12345" fails here, while any 6
			// characters, digits or not, go to the server.
			CommonUtils.showToast(context, "验证码长度为6位");
			authEdit.startAnimation(anim);
			return;
		}

		// 封装参数
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addBodyParameter("mobile",mobile);
		// The same type value is sent with the send-code request in requestCode.
		params.addBodyParameter( "type","2");
		params.addBodyParameter("captcha" ,captcha);

		// 添加加载框
		showLoadingDialog("正在验证");
		// 发送请求
		sendRequest(HttpRequest.HttpMethod.POST, AppConstants.CHECK_CAPTCHA_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, BaseBean.class);

						if (bean.code == 200) {
							loadingDialog.dismiss();
							CommonUtils.showToast(context, "验证成功");

							// 封装意图
							Intent intent = new Intent(context,
									FindpswByPhone.class);
							// The stored fields are passed on, so FindpswByPhone receives exactly
							// the values that were just verified.
							intent.putExtra("mobile", mobile);
							intent.putExtra("captcha", captcha);

							dismissLoadingDialog();
							// Calling finish() before starting FindpswByPhone removes this screen
							// from the back stack, so leaving the reset screen does not return to
							// verification.
							finish();
							ActivityLauncher.startIntent(context, intent);

						} else if (bean.code == 110) {
							// Code 110 and every other non-200 code are handled the same way,
							// showing the server's msg.
							dismissLoadingDialog();
							CommonUtils.showToast(context, bean.msg);
						} else {
							dismissLoadingDialog();
							CommonUtils.showToast(context, bean.msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingDialog();
						// Unlike the send-code request, a failure here also shows the message
						// passed to onFailure.
						CommonUtils.showToast(context, msg);
					}
				});
	}

	/**
	 * 请求验证码
	 */
	private void requestCode() {
		// 抖动动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
		//输入的手机
		String phone = mobileEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			// 启动动画
			mobileEdit.startAnimation(anim);
			return;
		}

		if (!CommonUtils.isMobile(phone)) {
			Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			// 启动动画
			mobileEdit.startAnimation(anim);
			return;
		}

		// The countdown starts before the request is sent and runs whatever the response. onTick
		// fires about once a second and shows countdownSeconds before decrementing it: 59秒, then
		// 58秒, and so on. Each tick also keeps the button unclickable. onFinish restores the
		// button and resets countdownSeconds to 59, so the next run starts from the same value.
		countDownTimer = new CountDownTimer(60000, 1000) {

			// 每秒更新按钮上的倒计时
			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setText(countdownSeconds--+ "秒");
				getCodeButton.setBackgroundResource(R.drawable.login_dumiaoanniu);
				getCodeButton.setClickable(false);
			}

			// 时间停止后
			@Override
			public void onFinish() {
				getCodeButton.setText("重新获取");
				getCodeButton.setBackgroundResource(R.drawable.login_huoquanniu);
				getCodeButton.setClickable(true);
				// 重置时间
				countdownSeconds = 59;
			}
		}.start();

		// 封装参数
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addBodyParameter("mobile",phone);
		params.addBodyParameter("type","2");

		// 显示加载框
		showLoadingView();
		// 开始发送请求
		sendRequest(HttpRequest.HttpMethod.POST, AppConstants.SEND_CAPTCHA_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, BaseBean.class);

						if (bean.code == 200) {
							dismissLoadingDialog();
							CommonUtils.showToast(context, "获取成功");
						} else {
							dismissLoadingDialog();
							CommonUtils.showToast(context, bean.msg);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only the dialog closes on failure; the countdown keeps running, so a new
						// code can be requested only after onFinish.
						dismissLoadingDialog();
					}
				});
	}
}
