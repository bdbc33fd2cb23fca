/*
 * Completes phone registration for a number passed in the "mobile" Intent extra, shown masked at
 * the top. A 60-second countdown starts in initData and keeps the get-code button disabled until
 * it finishes; requestAuthCode restarts it and asks the server for a new captcha, restoring the
 * button early if the server refuses. countDownTimer and secondsLeft are the shared countdown
 * state, reset together on finish or refusal. registerWithCode validates captcha, username and
 * both passwords before posting everything with the mobile number.
 */
package com.ju51.fuwu.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.UserRegistPhoneBean;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * <p>
 * 用户手机注册
 * 
 * 
 */
public class RegistPhoneActivity extends BaseActivity {
	protected static final String TAG = "RegistPhoneActivity";
	@ViewInject(R.id.title_regist_phone)
	private RelativeLayout titleLayout;//手机注册标题布局

	@ViewInject(R.id.btn_get)// 获取按钮
	private Button getCodeButton;

	@ViewInject(R.id.btn_phone_regist)//手机注册按钮
	private Button registButton;

	@ViewInject(R.id.edt_phone_password_repeat)//第二次密码
	private EditView passwordRepeatEdit;

	@ViewInject(R.id.edt_phone_username)//用户名
	private EditView usernameEdit;

	@ViewInject(R.id.edt_phone_auth)//验证码
	private EditView authCodeEdit;

	@ViewInject(R.id.edt_phone_password)//第一次密码
	private EditView passwordEdit;

	@ViewInject(R.id.tv_mobile)//手机号码
	private TextView mobileText;

	private String mobile;

	/**
	 * Set from the response data only when registration returns code 200.
	 */
	private UserRegistPhoneBean.RegistPhoneBean registData;

	/**
	 * Holds the running countdown timer, which the non-200 branch cancels.
	 */
	private CountDownTimer countDownTimer;//倒计时

        /*
        *倒计时剩余秒数
        */
	private int secondsLeft = 59;

	/**
	 * The countdown starts as soon as the screen is created, so the button is locked right away.
	 */
	@Override
	protected void initData() {
		setContentView(R.layout.activity_regist_phone);//设置View
		ViewUtils.inject(this);//注入控件
		initTitleBar(titleLayout);//初始化标题布局
		setTitleBar("手机注册", View.VISIBLE, View.GONE, View.VISIBLE);
		rightTextButton.setText("登陆");
		countDownTimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				// Post-decrement shows the current value first, e.g. the first tick shows "59秒"
				// and leaves 58 for the next one.
				getCodeButton.setText(secondsLeft-- + "秒");//设置倒计时
				getCodeButton.setBackgroundResource(R.drawable.login_dumiaoanniu);
				getCodeButton.setClickable(false);
			}

			public void onFinish() {
				getCodeButton.setText("重新获取");
				getCodeButton.setBackgroundResource(R.drawable.login_huoquanniu);
				getCodeButton.setClickable(true);
				// Reset so the next countdown again starts its display at 59.
				secondsLeft = 59;
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching getCodeButton after the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/***
	 * 初始化视图控件
	 */
	@Override
	protected void initViews() {
		mobile = getIntent().getStringExtra("mobile");//获取手机号码
		registButton.setOnClickListener(this);//注册按钮点击监听
		getCodeButton.setOnClickListener(this);//获取验证码点击监听
		rightTextButton.setOnClickListener(this);//右边登录按钮监听
		// The null and format checks guard the substrings below; if either fails, mobileText keeps
		// its layout text.
		if (mobile != null && CommonUtils.isValidPhone(mobile)) {
                        //取出手机号码的前三位和后四位数字
			String firstNumber = mobile.substring(0, 3);
			// For "13812345678" the first three are "138" and the last four "5678", giving
			// "138*****5678".
			String endNumber = mobile.substring(mobile.length() - 4);
			mobileText.setText(firstNumber + "*****" + endNumber);
		}
	}

	/**
	 * 控件点击事件的处理
	 */
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right_text:
			/**
                         * 登录跳转
                         */  
			ActivityLauncher.startActivity(context, LoginActivity.class);
			finish();
			break;
		case R.id.btn_get:   // 重新获取验证码倒计时
			requestAuthCode();//获取验证码
			break;
		case R.id.btn_phone_regist:
			// Passes the same type "1" and registerType "PHONE" used when the captcha was
			// requested.
			registerWithCode(mobile, "1", "PHONE");//手机注册
			break;

		}
	}

	/***
	 * 用户手机注册的事件处理
	 * 
	 * @param mobile
	 * @param type
	 * @param registerType
	 */
	private void registerWithCode(String mobile, String type,
			String registerType) {
                /**
                 * 获取手机注册的各个控件中所对应的值
                 */ 
		String authCode = authCodeEdit.getText().toString();
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String passwordRepeat = passwordRepeatEdit.getText().toString();
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		if ((TextUtils.isEmpty(authCode)) || (TextUtils.isEmpty(authCode.trim()))) {
			CommonUtils.showToast(context, "验证码不能为空");
			authCodeEdit.startAnimation(shake);
			return;
		}

		// Checks only the character count, so six characters of any kind pass; it runs before the
		// username and password checks.
		if (authCode.length() != 6) {
			CommonUtils.showToast(context, "验证码为6位");
			authCodeEdit.startAnimation(shake);
			return;
		}

		if ((TextUtils.isEmpty(username))
				|| (TextUtils.isEmpty(username.trim()))) {
			CommonUtils.showToast(context, "用户名不能为空");
			usernameEdit.startAnimation(shake);
			return;
		}

		if ((TextUtils.isEmpty(password))
				|| (TextUtils.isEmpty(password.trim()))) {
			CommonUtils.showToast(context, "密码不能为空");
			passwordEdit.startAnimation(shake);
			return;
		}

		if ((TextUtils.isEmpty(passwordRepeat))
				|| (TextUtils.isEmpty(passwordRepeat.trim()))) {
			// The repeat field shows the same message as the first password field; only the shaken
			// field differs.
			CommonUtils.showToast(context, "密码不能为空");
			passwordRepeatEdit.startAnimation(shake);
			return;
		}

		// Runs after both fields are known non-blank, so a mismatch means two different non-empty
		// values.
		if (!password.equals(passwordRepeat)) {
			CommonUtils.showToast(context, "密码不一致");
			passwordEdit.startAnimation(shake);
			passwordRepeatEdit.startAnimation(shake);
			return;
		}

        /**
         * 将数据请求到后台
         */    
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("captcha", authCode);
		params.addBodyParameter("userName", username);
		params.addBodyParameter("type", type);
		params.addBodyParameter("registerType", registerType);
		params.addBodyParameter("password", password);

		showLoadingDialog("正在注册");
		sendRequest(HttpMethod.POST, AppConstants.REGISTER_PHONE_NEXT_STEP_URL,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						UserRegistPhoneBean userRegistPhoneBean = CacheUtils
								.parseCachedBean(arg0.result,
										UserRegistPhoneBean.class);
						// Both 152 and any other code show the server's msg; only 200 stores the
						// data and reports success.
						if (userRegistPhoneBean.code == 200) {
                                                        // 注册数据
							registData = userRegistPhoneBean.data;
							dismissLoadingDialog();//将dialog隐藏
                                                        // 提示注册成功
							CommonUtils.showToast(context, "注册成功");
						} else if (userRegistPhoneBean.code == 152) {

							dismissLoadingDialog();
                                                         // 提示服务器返回的信息
							CommonUtils.showToast(context,
									userRegistPhoneBean.msg);
						} else {
							dismissLoadingDialog();
                                                        // 提示服务器返回的信息
							CommonUtils.showToast(context,
									userRegistPhoneBean.msg);
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Unlike the captcha request, a transport failure here also shows a toast.
						dismissLoadingDialog();
						CommonUtils.showToast(context, "注册失败");
					}
				});
	}

	/***
	 * 启动倒计时并重新获取验证码
	 */
	private void requestAuthCode() {
                // 倒计时
		countDownTimer = new CountDownTimer(60000, 1000) {

		// Same tick and finish behaviour as the timer built in initData, sharing the secondsLeft
		// counter.
		public void onTick(long millisUntilFinished) {
			getCodeButton.setText(secondsLeft-- + "秒");
			getCodeButton.setBackgroundResource(R.drawable.login_dumiaoanniu);
			getCodeButton.setClickable(false);
		}

		public void onFinish() {
			getCodeButton.setText("重新获取");
			getCodeButton.setBackgroundResource(R.drawable.login_huoquanniu);
			getCodeButton.setClickable(true);
			secondsLeft = 59;
		}
		}.start();
		// The countdown is started before the request goes out, so the button is locked even while
		// the reply is pending.
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("registerType", "PHONE");
		showLoadingDialog("正在发送");
		sendRequest(HttpMethod.POST, AppConstants.GET_CAPTCHA_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i(TAG, arg0.result);
						BaseBean bean = CacheUtils.parseCachedBean(
								arg0.result, BaseBean.class);
						// On 200 the countdown keeps running until it finishes on its own.
						if (bean.code == 200) {
                                                        // 提示验证码获取成功
							CommonUtils.showToast(context, "获取成功");
							dismissLoadingDialog();
						} else {
                                                        // 隐藏加载框
							dismissLoadingDialog();
                                                        // 并关闭倒计时
							countDownTimer.cancel();
							// Restores the button the same way onFinish does, so the user can
							// retry at once.
							getCodeButton.setText("重新获取");
							getCodeButton
									.setBackgroundResource(R.drawable.login_huoquanniu);
							getCodeButton.setClickable(true);
							// Without this reset the next countdown would continue from wherever
							// this one was cancelled.
							secondsLeft = 59;//重置倒计时
							CommonUtils.showToast(context, bean.msg);
						}

					}

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						// On a transport failure the countdown is left running and the button
						// stays locked until it ends.
						dismissLoadingDialog();
					}
				});
	}
}
