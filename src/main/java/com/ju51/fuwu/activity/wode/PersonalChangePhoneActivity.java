/*
 * Changes the cached user's phone number. The screen first shows the current number masked. The
 * get-code button checks the new number, locks itself with a 60-second countdown and requests a
 * verification code. The confirm button checks the number and a 6-digit code and submits them for
 * certification. Both GET requests carry the user id, type "4" and the Authorization header from
 * AppConstants.currentEnvironment. The timer and countdown fields are shared by the tick callbacks
 * and the request callbacks. A 200 reply to certification stores the new number in the cached
 * user, saves it under "user" and closes the screen.
 */
package com.ju51.fuwu.activity.wode;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.other.EditView;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalChangePhoneActivity extends BaseActivity {

	protected static final String TAG = "PersonalChangePhoneActivity";

	@ViewInject(R.id.title_personal_phone)
	private RelativeLayout titleLayout;//toolbar布局

	@ViewInject(R.id.edt_auth)
	private EditView authEdit;//编辑框：验证码

	@ViewInject(R.id.edt_phone)
	private EditView phoneEdit;//编辑框：手机号

	@ViewInject(R.id.btn_ok)
	private Button okButton;//按钮：确定

	@ViewInject(R.id.btn_getAuth)
	private Button authButton;//按钮：获取验证码

	@ViewInject(R.id.tv_mobile)
	private TextView mobileText;//Text：当前手机号

	/**
	 * A new timer is made on each accepted get-code click. It is held here so the request
	 * callbacks and onDestroy can cancel it.
	 */
	private CountDownTimer timer;
	/**
	 * onTick shows the value and then decrements it, so the first tick reads "59秒". onFinish
	 * resets it to 59 so each run starts from the same value.
	 */
	private int countdown=59;
	private String typeCode="4";//验证码类型：修改手机号是4，绑定手机号是3
	private String phone;
	private UserLogin.User user;
	/**
	 * Loaded once in initData and reused by every validation failure in both request methods.
	 */
	private Animation shakeAnim;//摇晃动画

	@Override
	protected void initData() {
		setContentView(R.layout.activity_personal_change_phone);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		setTitleBar("更换手机号码", View.VISIBLE,View.GONE,View.GONE);
		 //摇晃动画
		shakeAnim= AnimationUtils.loadAnimation(this,R.anim.shake);
	}

	@Override
	protected void initViews() {
		authButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		// Must run before any click, because both requests read user.userId and the masking below
		// reads user.mobile.
		user = CacheUtils.getCachedUser(context);
		String mobile=user.mobile;
		// Masking happens only when the cached number is non-null and passes isMobile. Otherwise
		// mobileText keeps whatever the layout gives it.
		if(mobile!=null&& CommonUtils.isMobile(mobile)){
			// Keeps the first three and last four characters, so "13812345678" is shown as
			// "138*****5678".
			String first=mobile.substring(0,3);
			String two=mobile.substring(mobile.length()-4);
			mobileText.setText(first+"*****"+two);
		}
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()){
			case R.id.btn_ok://按下：确定
				changePhone();
				break;
			case R.id.btn_getAuth://按下：获取验证码
				requestAuthCode();
				break;
		}
	}

	/**
	 * 网络请求：请求验证码
	 */
	private void requestAuthCode() {
		// This local hides the phone field. Unlike changePhone, this method does not store the
		// number for later use.
		String phone=phoneEdit.getText().toString();
		String userId=user.userId;
		//判断手机号码为空
		if(!TextUtils.isEmpty(phone.trim())){
			//判断手机号码格式不正确
			if(!CommonUtils.isMobile(phone)){
				CommonUtils.showToast(context,"手机格式不正确");
				phoneEdit.startAnimation(shakeAnim);
			}else{
				//设置60秒倒计时
				timer=new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						authButton.setText(countdown--+"秒");
						authButton.setBackgroundResource(R.drawable.login_dumiaoanniu);
						authButton.setClickable(false);
					}
					@Override
					public void onFinish() {
						authButton.setText("重新获取");
						authButton.setBackgroundResource(R.drawable.login_huoquanniu);
						authButton.setClickable(true);
						countdown=59;//重置倒计时
					}
				}.start();

				//请求头
				RequestParams params=new RequestParams();
				params.addHeader("Authorization", AppConstants.currentEnvironment);
				params.addQueryStringParameter("mobile",phone);
				params.addQueryStringParameter("type",typeCode);
				params.addQueryStringParameter("userId",userId);

				showLoadingDialog("正在获取。。。");
				sendRequest(HttpRequest.HttpMethod.GET, AppConstants.GET_CAPTCHA_URL, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG,responseInfo.result);
						// Only code 200 counts as success. Any other code shows the server's msg
						// and unlocks the button.
						BaseBean baseBean= CacheUtils.parseCachedBean(responseInfo.result, BaseBean.class);
						//判断请求成功
						if(baseBean.code==200){
							CommonUtils.showToast(context, "获取成功");
							dismissLoadingDialog();
						}else{
							dismissLoadingDialog();
							CommonUtils.showToast(context, baseBean.msg);
							//停止倒计时，按钮回到倒计时结束时的样子
							timer.cancel();
							timer.onFinish();
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						dismissLoadingDialog();
						CommonUtils.showToast(context, "获取失败，请检查网络");
						//停止倒计时，按钮回到倒计时结束时的样子
						timer.cancel();
						timer.onFinish();
					}
				});
			}
		}else{
			CommonUtils.showToast(context,"手机号码不能为空");
			phoneEdit.startAnimation(shakeAnim);
		}
	}

	/**
	 * 网络请求：更换手机号码
	 */
	private void changePhone() {
		// Kept in the field so the success callback can write it into user.mobile.
		phone=phoneEdit.getText().toString();
		String userId=user.userId;
		String authCode=authEdit.getText().toString();
		String type=typeCode;
		//判断手机号码为空
		if(!TextUtils.isEmpty(phone)&&phone.trim().toString()!=null){
			//判断手机号码格式不正确
			if(!CommonUtils.isMobile(phone)){
				CommonUtils.showToast(context,"手机格式不正确");
				phoneEdit.startAnimation(shakeAnim);
			}else{
				//手机号码正确后，判断验证码为空
				if(!TextUtils.isEmpty(authCode.trim())){
					//判断验证码不是6位
					if(authCode.length()!=6){
						CommonUtils.showToast(context,"验证码为6位");
						authEdit.startAnimation(shakeAnim);
					}else{
						RequestParams params=new RequestParams();
						params.addHeader("Authorization", AppConstants.currentEnvironment);
						params.addQueryStringParameter("userId", userId);
						params.addQueryStringParameter("mobile",phone);
						params.addQueryStringParameter("captcha", authCode);
						params.addQueryStringParameter("type",type);
						showLoadingDialog("正在修改");
						// This is the same certification endpoint the bind screen uses. The type
						// "4" marks the request as a change.
						sendRequest(HttpRequest.HttpMethod.GET, AppConstants.MOBILE_CERTIFICATION_URL, params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i(TAG,responseInfo.result);
								BaseBean baseBean= CacheUtils.parseCachedBean(responseInfo.result, BaseBean.class);
								//判断请求成功
								if(baseBean.code==200){
									CommonUtils.showToast(context,"手机认证成功");
									//保存新的手机号
									user.mobile=phone;
									PrefsUtils.putObject(context,"user", JsonUtils.toJson2(user));
									dismissLoadingDialog();
									// Unlike the bind screen, a successful change closes this
									// screen.
									finish();
								}else{
									CommonUtils.showToast(context,baseBean.msg);
									dismissLoadingDialog();
								}
							}
							@Override
							public void onFailure(HttpException e, String s) {
								dismissLoadingDialog();
								CommonUtils.showToast(context,"修改失败，请检查网络");
							}
						});
					}
				}else{
					CommonUtils.showToast(context,"验证码不能为空");
					authEdit.startAnimation(shakeAnim);
				}
			}
		}else{
			CommonUtils.showToast(context,"手机号码不能为空");
			phoneEdit.startAnimation(shakeAnim);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is null until the first accepted get-code click. Cancelling stops ticks from
		// updating the button after destruction.
		if(timer!=null){
			timer.cancel();
		}
	}
}
