/*
 * Lets the user submit an email address for verification. The caller passes the current address
 * and its verified state as intent extras, and the edit box is prefilled with that address. The
 * confirm button checks the input and sends it to the email-certification endpoint as a GET
 * request. On a 200 reply, the address is saved into the cached user and the verified flag is
 * cleared if the address changed. The user is then persisted under "user" and the screen closes.
 */
package com.ju51.fuwu.activity.wode;

import android.content.Intent;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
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

/**个人信息页面:邮箱
 */
public class PersonalEmailActivity extends BaseActivity {

	@ViewInject(R.id.title_personal_info)
	private RelativeLayout titleLayout;//toolbar布局

	@ViewInject(R.id.btn_personal_ok)
	private Button okButton;//按钮：确定

	@ViewInject(R.id.edt_personal_info)
	private EditView contentEdit;//编辑框

	@ViewInject(R.id.tv_personal_info)
	private TextView infoText;//Text：文字

	/**
	 * Read from the "email" extra; it is null when the caller passes none.
	 */
	private String originalEmail;//初始邮箱
	/**
	 * Defaults to true when the extra is missing, in which case oldEmail is never sent.
	 */
	private boolean emailVerified;//初始邮箱是否验证
	private UserLogin.User user;
	private Animation shakeAnim;//摇晃动画

	@Override
	protected void initData() {
		setContentView(R.layout.personal_activity);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		setTitleBar("邮件", View.VISIBLE, View.GONE, View.GONE);
		contentEdit.setHint("请输入您的邮箱地址");
	}

	@Override
	protected void initViews() {
		// The user is loaded before any click because submitEmail reads user.userId and its
		// success callback writes into this object.
		user=CacheUtils.getCachedUser(context);
		okButton.setOnClickListener(this);
		//摇晃动画
		shakeAnim= AnimationUtils.loadAnimation(this,R.anim.shake);

		Intent intent=getIntent();//接收邮箱和是否已经认证
		originalEmail =intent.getStringExtra("email");
		emailVerified=intent.getBooleanExtra("userEmailVerification",true);
		contentEdit.setText(originalEmail);//设置文本
		contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		// Puts the cursor after the prefilled text, so editing starts at its end.
		Selection.setSelection(contentEdit.getText(),contentEdit.getText().length());
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()){
			case R.id.btn_personal_ok:
				submitEmail();
				break;
		}
	}

	/**
	 * 网络请求：提交邮箱
	 */
	public void submitEmail() {
		// Final so the success callback can copy it into user.email.
		final String email=contentEdit.getText().toString();
		String uid=user.userId;
		//如果邮箱为空
		if (!TextUtils.isEmpty(email)&&email.trim().toString()!=null) {
			//如果邮箱不正确
			if (!CommonUtils.isEmail(email)) {
				contentEdit.startAnimation(shakeAnim);//抖动
				CommonUtils.showToast(context,"邮箱格式不正确");
			}else{
				RequestParams params=new RequestParams();
				params.addQueryStringParameter("email",email);//邮箱地址
				//初始邮箱未验证时附上旧邮箱
				if(emailVerified==false&&originalEmail!=null){
					params.addQueryStringParameter("oldEmail",originalEmail);//旧邮箱地址
				}
				params.addQueryStringParameter("userId", uid);//用户id
				//请求头
				params.addHeader("Authorization", AppConstants.currentEnvironment);
				// No loading dialog is shown for this request. A failure only shows a toast and
				// leaves the screen open for another try.
				sendRequest(HttpRequest.HttpMethod.GET, AppConstants.EMAIL_CERTIFICATION_SEND_URL, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseBean baseBean= CacheUtils.parseCachedBean(responseInfo.result, BaseBean.class);
						//判断请求成功
						if(baseBean.code==200){
							//保存新的邮箱
							user.email=email;
							//新邮箱尚未验证
							if(!email.equalsIgnoreCase(originalEmail)){
								user.userEmailVerification=false;
							}
							PrefsUtils.putObject(context,"user", JsonUtils.toJson2(user));
							CommonUtils.showToast(context,"邮件已经发送到邮箱,请查收");
							finish();
						}else{
							CommonUtils.showToast(context,baseBean.msg);
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						CommonUtils.showToast(context,"邮箱提交失败,请检查网络后重试");
					}
				});
			}
		}else{
			contentEdit.startAnimation(shakeAnim);//抖动
			CommonUtils.showToast(context,"邮箱不能为空");
		}
	}
}
