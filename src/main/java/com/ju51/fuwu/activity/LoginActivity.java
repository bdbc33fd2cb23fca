/*
 * Implements the login screen. It checks the typed user name and password, POSTs them to the login
 * URL, and on a 200 code stores the credentials and user both in preferences and on the
 * application object. It then registers the user ID with PushAgent and requests the user's
 * settings. Only the settings callback, whether it succeeds or fails, closes the screen. A
 * "remember password" flag kept in preferences decides whether saved credentials prefill the
 * inputs. A forget-password popup offers phone or email recovery screens.
 */
package com.ju51.fuwu.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.bean.SettingInfoBean;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.other.EditView;
import com.ju51.fuwu.view.popup.ForgetPasswordPopup;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;
import com.vlorpn.sdk.PushAgent;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * @文件描述: 登录页
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Log tag shared by both request callbacks.
	 */
	protected static final String TAG = "LoginActivity";

	@ViewInject(R.id.login_title_layout)
	private RelativeLayout titleLayout;

	// 用户名输入框
	@ViewInject(R.id.login_username)
	private EditView usernameInput;
	// 密码输入框
	@ViewInject(R.id.login_password)
	private EditView passwordInput;
	// 记住密码按钮
	@ViewInject(R.id.isRememberPassword)
	private Button rememberPasswordButton;
	// 登录按钮
	@ViewInject(R.id.login_login_button)
	private Button loginButton;
	// 忘记密码按钮
	@ViewInject(R.id.forget_password)
	private TextView forgetPasswordView;

	// 用户名
	private String savedUserName;
	// 密码
	private String savedPassword;

	/**
	 * Kept in a field so the popup's own click listener can dismiss it; a new popup replaces it on
	 * every forget-password click.
	 */
	private ForgetPasswordPopup findPasswordPopup;
	// 记住密码标志
	private boolean rememberPassword;

	// 网络访问http
	private HttpHandler<String> httpHandler;

	/**
	 * ViewUtils.inject must run after setContentView and before initTitleBar, because titleLayout
	 * is an injected field and is null until injection.
	 */
	@Override
	protected void initData() {
		setContentView(R.layout.activity_login);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		titleView.setText("登录");
		rightTextButton.setText("注册");
		backButton.setVisibility(View.VISIBLE);
		rightTextButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The saved name and password are always read, but they reach the inputs only when the
	 * remember flag is true; login() overwrites both fields from the inputs anyway.
	 */
	@Override
	protected void initViews() {
		loginButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		rememberPasswordButton.setOnClickListener(this);
		rightTextButton.setOnClickListener(this);
		// 在登录配置文件中取之前保存的密码和用户名
		savedUserName = PrefsUtils.getString(context, "userName", "");
		savedPassword = PrefsUtils.getString(context, "password", "");
		rememberPassword = PrefsUtils.getBoolean(context, "isRemeber", false);
		// 设置点击系统登录记住密码
		if (rememberPassword) {
			usernameInput.setText(savedUserName);
			passwordInput.setText(savedPassword);
			rememberPasswordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_checkbox_select, 0, 0, 0);
		}
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		// Registration replaces this screen rather than stacking on it, so returning from it does
		// not land back on login.
		case R.id.btn_right_text:
			// 跳转到注册页面
			ActivityLauncher.startActivity(context, RegistActivity.class);
			finish();
			break;
		// The toggle is written to preferences at once, so the choice persists even if the user
		// never logs in.
		case R.id.isRememberPassword:
			if (rememberPassword) {
				rememberPassword = false;
				rememberPasswordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_checkbox, 0, 0, 0);
			} else {
				rememberPassword = true;
				rememberPasswordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_checkbox_select, 0, 0, 0);
			}
			PrefsUtils.putBoolean2(context, "isRemeber", rememberPassword);
			break;
		case R.id.forget_password:
			showFindPasswordPopup();
			break;
		case R.id.login_login_button:
			login();
			break;
		default:
			break;
		}
	}

	/**
	 * Every close reports RESULT_OK to the caller, including closing after the jump to
	 * registration and after a failed settings request.
	 */
	@Override
	public void finish() {
		setResult(Activity.RESULT_OK);
		super.finish();
	}

	/**
	 * 联网登录
	 */
	public void login() {
		// A fresh client is built per request; when the Proxy SDK reports an address, all traffic
		// from this client goes through that host and port.
		HttpUtils httpUtils = new HttpUtils();
		if (Proxy.getAddress() != null) {
			HttpHost host = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
			httpUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
		}
		savedUserName = usernameInput.getText().toString();
		savedPassword = passwordInput.getText().toString();
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		// A name of only spaces, e.g. "   ", trims to length 0 and is rejected, while the password
		// is only checked for emptiness, so "   " passes as a password.
		if (TextUtils.isEmpty(savedUserName) || savedUserName.trim().length() == 0) {
			CommonUtils.showToast(context, "用户名不能为空");
			usernameInput.startAnimation(shake);
			return;
		}

		if (TextUtils.isEmpty(savedPassword)) {
			CommonUtils.showToast(context, "密码不能为空");
			passwordInput.startAnimation(shake);
			return;
		} 

		RequestParams params = new RequestParams();
		params.addHeader("Authorization",AppConstants.currentEnvironment);
		params.addBodyParameter("userName", savedUserName);
		params.addBodyParameter("password", savedPassword);

		showLoadingDialog("正在登录中");

		// The handler is kept so that cancelling the loading dialog or destroying the activity can
		// abort the request.
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, AppConstants.LOGIN_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, responseInfo.result);
				UserLogin login = CacheUtils.parseCachedBean(responseInfo.result, UserLogin.class);
				// On success the entered values are persisted under "userName" and "password"
				// regardless of the remember flag. "isCancle" is set to false and the user is
				// stored both in memory and as JSON under "user". The loading dialog is dismissed
				// before the settings request starts, so that request runs without a dialog.
				if (login.code == 200) {
					UserLogin.User currentUser = login.data;
					PrefsUtils.putString2(context, "userName", savedUserName);
					PrefsUtils.putString2(context, "password", savedPassword);
					PrefsUtils.putBoolean2(context, "isCancle", false);
					((MyApplacation) getApplication()).setUser(currentUser);
					((MyApplacation) getApplication()).setUserName(savedUserName);
					((MyApplacation) getApplication()).setPassword(savedPassword);
					PrefsUtils.putString2(context, "user", JsonUtils.toJson2(login.data));
					// 注册vlorpn
					PushAgent.register(getApplicationContext(), currentUser.userId);
					// 取消加载框
					dismissLoadingDialog();
					// 加载用户设置
					loadSettingInfo(currentUser.userId);
				} else {
					dismissLoadingDialog();
					// A null or empty server message falls back to the generic busy toast, so the
					// user always sees some text.
					if (login.msg == null || "".equals(login.msg)) {
						CommonUtils.showToast(context, "服务器繁忙");
					} else {
						CommonUtils.showToast(context, login.msg);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingDialog();
				CommonUtils.showToast(context, "服务器繁忙");
			}
		});
		// The listener is attached after showLoadingDialog has created the dialog; it cancels
		// whatever request httpHandler holds when the user dismisses the dialog.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface di) {
				httpHandler.cancel(true);
			}
		});
	}

	/**
	 * 显示找回密码
	 */
	private void showFindPasswordPopup() {
		// Each recovery option opens its screen and dismisses the popup, but leaves the login
		// screen open underneath.
		findPasswordPopup = new ForgetPasswordPopup(LoginActivity.this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_phone:
					ActivityLauncher.startActivity(context, FindpswByPhoneNext.class);
					findPasswordPopup.dismissIfShowing();
					break;
				case R.id.ll_email:
					ActivityLauncher.startActivity(context, FindpswByEmail.class);
					findPasswordPopup.dismissIfShowing();
					break;
				default:
					break;
				}
			}
		});
		findPasswordPopup.showAsDropDown(titleLayout, 0, 0);
	}

	/**
	 * 登录后请求用户配置信息
	 */
	public void loadSettingInfo(String userId) {
		// Sends a GET with the same proxy and Authorization setup as login() and replaces
		// httpHandler, so onDestroy cancels this request instead of the login one.
		HttpUtils httpUtils = new HttpUtils();
		if (Proxy.getAddress() != null) {
			HttpHost host = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
			httpUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
		}
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",AppConstants.currentEnvironment);
		params.addQueryStringParameter("userId", userId);
		// A new random value on each call makes every request URL different, so a cached response
		// to an earlier URL cannot be reused.
		params.addQueryStringParameter("random", "" + Math.random());
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, AppConstants.PHONE_PERSONAL_SYSTEM_SETTINGS_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SettingInfoBean info = CacheUtils.parseCachedBean(responseInfo.result, SettingInfoBean.class);
				Log.i(TAG, responseInfo.result);
				if (info.code == 200) {
					// Only reviewTips is taken from the response and merged into the locally
					// cached settings. Other cached fields are kept, and an empty settings object
					// is created when nothing is cached yet.
					SettingInfoBean.SettingInfo settingInfo = CacheUtils.getCachedSettings(context);
					if (settingInfo == null) {
						settingInfo = new SettingInfoBean.SettingInfo();
					}
					Log.i("ReviewTips", "重新获取的值：" + info.data.reviewTips);
					settingInfo.reviewTips = info.data.reviewTips;
					PrefsUtils.putString2(context, "settingInfo", JsonUtils.toJson2(settingInfo));
				} else {
					CommonUtils.showToast(context, "服务器繁忙");
				}
				// The screen closes whether or not the settings code was 200, so a settings
				// failure never blocks a completed login.
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure also ends the login flow, with the generic busy toast.
				CommonUtils.showToast(context, "服务器繁忙");
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling and clearing the pending request stops its callbacks from touching this
		// destroyed activity.
		if (httpHandler != null) {
			httpHandler.cancel(true);
			httpHandler = null;
		}
	}

}
