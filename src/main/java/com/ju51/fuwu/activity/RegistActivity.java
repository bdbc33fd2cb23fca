/*
 * Drives the first registration screen, with a two-page ViewPager holding a phone form and an
 * email form and two title tab buttons that mirror the selected page. initData inflates both pages
 * and injects their controls; initViews then wires listeners, fills pageViews and attaches
 * RegistPagerAdapter, so it depends on initData having run first. The email form is checked field
 * by field and posted straight to the email registration endpoint. The phone form only requests a
 * captcha, and on success hands the number to RegistPhoneActivity, where registration is finished.
 */
package com.ju51.fuwu.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.UserFindByEmailBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.AppManager;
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

import java.util.ArrayList;
import java.util.List;

/***
 * 1.用户注册 2.手机和邮箱切换
 */
public class RegistActivity extends BaseActivity {
	protected static final String TAG = "RegistActivity";
	@ViewInject(R.id.btn_title_right)
	//注册中右上角的邮箱注册按钮
	private Button rightTitleButton;
	
	/**
	 * Kept in a field rather than a local so the captcha callback can still read it when it puts
	 * the number into the Intent for the next screen.
	 */
	private String phoneNumber;
	 // 手机注册页面
	private View phoneView;
        // 邮箱注册页面
	private View emailView;   
	/**
	 * Page index 0 is the phone form and index 1 the email form, matching the order pages are
	 * added in initViews and the cases in onPageSelected and onViewClick.
	 */
	@ViewInject(R.id.vp_regist)
	//手机和邮箱注册页面的ViewPager
	private ViewPager viewPager;
	// View pager所有的页面
	private List<View> pageViews; 
	@ViewInject(R.id.btn_left)
	// 注册界面中的退出按钮
	private ImageButton backButton2;
	// 注册界面的登录按钮
	@ViewInject(R.id.btn_right_text)
	private Button loginButton;
	// 手机注册中的手机电话号码
	@ViewInject(R.id.edt_phone_mobile)
	private EditView mobileEdit; 
	// 手机号码中的先获取验证码按钮
	@ViewInject(R.id.btn_phone_auth)
	private Button phoneAuthButton;
	// 邮箱注册界面的用户名
	@ViewInject(R.id.edt_email_username)
	private EditView emailUsernameEdit;
	// 邮箱注册界面的邮箱
	@ViewInject(R.id.edt_email)
	private EditView emailEdit;
	// 邮箱注册界面的密码
	@ViewInject(R.id.edt_email_password)
	private EditView emailPasswordEdit;
	// 邮箱注册界面的重复密码
	@ViewInject(R.id.edt_email_password_repeat)
	private EditView emailPasswordRepeatEdit;
	// 邮箱注册界面的注册按钮
	@ViewInject(R.id.btn_regist_email)
	private Button registEmailButton;
	@ViewInject(R.id.btn_title_left)
	// 邮箱注册界面的手机切换按钮
	private Button leftTitleButton;

	/*
	 * 
	 * 初始化数据
	 * 
	 * 
	 * @see com.ju51.fuwu.activity.BaseActivity#initData()
	 */
	@Override
	protected void initData() {
		setContentView(R.layout.acticity_regist);//设置注册页面的布局文件
		ViewUtils.inject(this);//注入控件
		loginButton.setText("登录");//设置登录文本
		backButton2.setVisibility(View.VISIBLE);//返回可见
		loginButton.setVisibility(View.VISIBLE);//登录按钮可见
		loginButton.setOnClickListener(this);
		pageViews = new ArrayList<View>();//注册View集合
		// The page views are built with a null parent because the adapter attaches them to the
		// ViewPager itself in instantiateItem.
		phoneView = View.inflate(context, R.layout.regist_phone, null);//手机注册View
		emailView = View.inflate(context, R.layout.regist_email, null);//邮箱注册View
		// The page controls such as mobileEdit and registEmailButton live in these inflated
		// layouts, not in the activity content, so these two calls are what fill those fields;
		// initViews would fail on them without it.
		ViewUtils.inject(this, phoneView);//注入手机注册页面的控件
		ViewUtils.inject(this, emailView);//注入邮箱注册页面的控件
	}

	/***
	 * 初始化视图
	 * 
	 * @see com.ju51.fuwu.activity.BaseActivity#initViews()
	 */
	@Override
	protected void initViews() {
                /**
                 * 设置监听器
                 */  
		phoneAuthButton.setOnClickListener(this);
		backButton2.setOnClickListener(this);
		registEmailButton.setOnClickListener(this);
		leftTitleButton.setOnClickListener(this);
		rightTitleButton.setOnClickListener(this);

		// Adding the phone page first makes it position 0, which selectPhoneTab styling is tied
		// to.
		pageViews.add(phoneView);
		pageViews.add(emailView);
		viewPager.setAdapter(new RegistPagerAdapter());//设置注册页面的适配器
		// Keeps the title tabs in step when the user swipes instead of tapping a tab.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        // 用户切换页面时触发
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					selectPhoneTab();
					break;
				case 1:
					selectEmailTab();
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/***
	 * 手机和邮箱切换的控件处理
	 * 
	 * @see com.ju51.fuwu.activity.BaseActivity#onViewClick(android.view.View)
	 */
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left://返回按钮
			finish();
			break;
		case R.id.btn_title_left:
			// Moves the pager and restyles the tabs in the same click.
			viewPager.setCurrentItem(0);
			selectPhoneTab();
			break;
		case R.id.btn_title_right:
			viewPager.setCurrentItem(1);
			selectEmailTab();
			break;
		case R.id.btn_right_text:   // 登录按钮
			// LoginActivity is launched before finishAllActivities is called.
			ActivityLauncher.startActivity(context, LoginActivity.class);
			AppManager.getInstance().finishAllActivities();
			break;
		case R.id.btn_regist_email: //邮件注册按钮
			registerByEmail();
			break;
		case R.id.btn_phone_auth:   // 获取验证码按钮
			sendAuthCode();
			break;
		}

	}

	/***
	 * 切换到手机注册标签
	 */
	public void selectPhoneTab() {
                // 设置标签按钮背景
		leftTitleButton.setBackgroundResource(R.drawable.regist_left1);
		rightTitleButton.setBackgroundResource(R.drawable.regist_right1);
                // 设置字体颜色
		leftTitleButton.setTextColor(getResources().getColor(
				R.color.title_background_start));
		rightTitleButton.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 切换到邮箱注册标签
	 */
	public void selectEmailTab() {
		leftTitleButton.setBackgroundResource(R.drawable.regist_left2);
		rightTitleButton.setBackgroundResource(R.drawable.regist_right2);
		rightTitleButton.setTextColor(getResources().getColor(
				R.color.title_background_start));
		leftTitleButton.setTextColor(getResources().getColor(R.color.white));
	}

	/***
	 * 邮箱地址注册账户
	 */
	private void registerByEmail() {
		// Loaded once per attempt and shared by every check below; each failing check shakes only
		// the field or fields at fault.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		String email = emailEdit.getText().toString();
		String username = emailUsernameEdit.getText().toString();
		String password = emailPasswordEdit.getText().toString();
		String repeatPassword = emailPasswordRepeatEdit.getText().toString();
		// The trim test also rejects whitespace-only input, e.g. "   " trims to "" and counts as
		// empty. Checks run in order username, email, password, repeat, match, email format, and
		// the first failure returns, so only one toast is shown.
		if ((TextUtils.isEmpty(username)) || (TextUtils.isEmpty(username.trim()))) {
			CommonUtils.showToast(context, "用户名不能为空");
			emailUsernameEdit.startAnimation(shake);
			return;
		}

		if ((TextUtils.isEmpty(email)) || (TextUtils.isEmpty(email.trim()))) {
			CommonUtils.showToast(context, "邮箱不能为空");
			emailEdit.startAnimation(shake);
			return;
		}

		if ((TextUtils.isEmpty(password)) || (TextUtils.isEmpty(password.trim()))) {
			CommonUtils.showToast(context, "密码不能为空");
			emailPasswordEdit.startAnimation(shake);
			return;
		}

		if ((TextUtils.isEmpty(repeatPassword))
				|| (TextUtils.isEmpty(repeatPassword.trim()))) {
			CommonUtils.showToast(context, "再一次密码不能为空");
			emailPasswordRepeatEdit.startAnimation(shake);
			return;
		}

		// Compared exactly, with no trimming, so "abc" and "abc " count as different.
		if (!password.equals(repeatPassword)) {
			CommonUtils.showToast(context, "密码不一致");
			emailPasswordEdit.startAnimation(shake);
			emailPasswordRepeatEdit.startAnimation(shake);
			return;
		}

		if (!CommonUtils.isValidEmail(email)) {
			CommonUtils.showToast(context, "邮箱格式不正确");
			emailEdit.startAnimation(shake);
			return;
		}

		// Nothing is sent until every check above has passed.
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addBodyParameter("userName", username);
		params.addBodyParameter("email", email);
		params.addBodyParameter("password", password);
		params.addBodyParameter("registerType", "EMAIL");
		// The dialog is dismissed in every success branch and in onFailure, so it is closed
		// whatever the outcome.
		showLoadingDialog("正在注册");
		sendRequest(HttpMethod.POST, AppConstants.REGISTER_EMAIL_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i(TAG, arg0.result);
						UserFindByEmailBean bean = CacheUtils
								.parseCachedBean(arg0.result,
										UserFindByEmailBean.class);
						// Code 200 means registered and 103 means the email is taken; any other
						// code shows the server's msg text.
						if (bean.code == 200) {

							CommonUtils.showToast(context, "邮箱注册成功");
							dismissLoadingDialog();

						} else if (bean.code == 103) {

							CommonUtils.showToast(context, "该邮箱已经注册");
							dismissLoadingDialog();
						} else {
							CommonUtils.showToast(context, bean.msg);
							dismissLoadingDialog();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure only closes the dialog; no toast is shown.
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * 发送手机验证码
	 */
	private void sendAuthCode() {
		// Read on every tap, so the number sent and later forwarded is whatever the field holds at
		// that moment.
		phoneNumber = mobileEdit.getText().toString();
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		if ((TextUtils.isEmpty(phoneNumber)) || (TextUtils.isEmpty(phoneNumber.trim()))) {//若手机号码为空
			CommonUtils.showToast(context, "手机号码不能为空");
			mobileEdit.startAnimation(shake);
			return;
		}

		// Reached only with non-blank input; a badly formatted number shakes the field and sends
		// nothing.
		if (!CommonUtils.isValidPhone(phoneNumber)) {
			CommonUtils.showToast(context, "手机号码格式不正确");
			mobileEdit.startAnimation(shake);

		} else {
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", AppConstants.currentEnvironment);
			params.addBodyParameter("mobile", phoneNumber);
			// Same type and registerType values that RegistPhoneActivity sends when it asks for a
			// new captcha.
			params.addBodyParameter("type", "1");
			params.addBodyParameter("registerType", "PHONE");
			showLoadingDialog("正在发送");
			sendRequest(HttpMethod.POST, AppConstants.GET_CAPTCHA_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.i(TAG, arg0.result);
							BaseBean bean = CacheUtils
									.parseCachedBean(arg0.result,
											BaseBean.class);
							// Only a 200 reply moves on to the next screen; any other code stays
							// here and shows the server's msg.
							if (bean.code == 200) {

								CommonUtils.showToast(context, "获取成功");
								dismissLoadingDialog();
								Intent mIntent = new Intent(context,
										RegistPhoneActivity.class);
								// RegistPhoneActivity reads this "mobile" extra in its initViews.
								mIntent.putExtra("mobile", phoneNumber);
								ActivityLauncher.startIntent(context, mIntent);//启动新的Intent
							} else {
								CommonUtils.showToast(RegistActivity.this,
										bean.msg);
								dismissLoadingDialog();
							}

						}

						@Override
						public void onFailure(HttpException error,
								String errorMsg) {
							dismissLoadingDialog();
						}
					});
		}
	}

	/***
	 * 用户注册界面的Page适配器 继承了{@link PagerAdapter}
	 * 
	 */
	class RegistPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Always 2 once initViews has added both pages.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return arg0 == arg1;
		}

		/**
		 * Removes the page by position from pageViews, the same view instantiateItem added.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}
	}
}
