/*
 * Lets a user request a password-recovery email. The button click runs submitEmail, which trims
 * and checks the address and shakes the field with a toast if it is empty or badly formed. A valid
 * address is POSTed with a fixed url parameter to the find-password endpoint, and the reply is
 * parsed into BaseBean. Code 200 shows a mail-sent notice, any other code shows the server's msg,
 * and each outcome closes the loading dialog.
 */
package com.ju51.fuwu.activity;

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
 * 类描述：找回页面(邮箱)
 *
 */
public class FindpswByEmail extends BaseActivity {
	@ViewInject(R.id.title_findpsw_email)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.edt_email)
	private EditView emailEdit;
	@ViewInject(R.id.btn_ok)
	private Button okButton;

	@Override
	protected void initData() {
		// 设置布局文件
		setContentView(R.layout.activity_findpsw_email);
		// 引入注解
		ViewUtils.inject(this);
		// 初始化bar条
		initTitleBar(titleLayout);
		setTitleBar("找回密码", 0, View.GONE, View.GONE);
	}

	/**
	 * okButton is only filled by ViewUtils.inject in initData, so this must run after initData or
	 * the listener call hits a null field.
	 */
	@Override
	protected void initViews() {
		// 设置监听事件
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:// 确定
			submitEmail();
			break;
		}
	}

	/**
	 * 上传邮箱，等待返回的信息
	 */
	private void submitEmail() {
		// 加载动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
		// 邮箱
		String email = emailEdit.getText().toString().trim();
		// 随请求一起发送的url参数
		String url = AppConstants.FIND_PSW_URL_PARAM;

		// The address was already trimmed above, so input of only spaces becomes empty and is
		// rejected here with a shake of the field.
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(email.trim())) {
			Toast.makeText(context, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			// 执行动画
			emailEdit.startAnimation(anim);
			return;
		}

		if (!CommonUtils.isEmail(email)) {
			Toast.makeText(context, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
			// 执行动画
			emailEdit.startAnimation(anim);
			return;
		}

		// 参数封装
		RequestParams params = new RequestParams();
		// Every request in these screens sends AppConstants.currentEnvironment as its
		// Authorization header.
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addBodyParameter("email",email);
		params.addBodyParameter("url", url);

		// 进度条显示
		showLoadingDialog("正在发送请求");
		// 发送请求
		sendRequest(HttpRequest.HttpMethod.POST, AppConstants.FIND_PSW_BY_EMAIL_URL, params,
				new RequestCallBack<String>() {
					// parseCachedBean turns the raw response text into BaseBean, and only code 200
					// counts as success; any other code shows the server's msg.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 字符串解析成JavaBean对象
						BaseBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, BaseBean.class);
						// 响应成功code是200
						if (bean.code == 200) {
							dismissLoadingDialog();
							CommonUtils.showToast(context, "邮件已经发送,请到邮箱进行操作");
							
						}else{
							dismissLoadingDialog();
							CommonUtils.showToast(context, bean.msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure only closes the dialog and shows no message, so the
						// user can press the button again.
						dismissLoadingDialog();
					}
				});

	}
}
