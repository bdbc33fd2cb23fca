/*
 * Collects feedback text and a mobile number and sends them to the feedback endpoint. A
 * TextWatcher keeps currentText and the character counter in step with the content box. Pressing
 * OK goes through onViewClick to submitFeedback, which checks the inputs in order and stops at the
 * first failure with a toast and a shake. Only when every check passes does it send a GET request,
 * and on code 200 it closes the page.
 */
package com.ju51.fuwu.activity.shezhi;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.view.other.EditView;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 意见反馈页面
 * 
 */
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.title_shezhi_feedback)
	private RelativeLayout titleBar;
	@ViewInject(R.id.edt_feedback_info)
	private EditText contentEdit;
	@ViewInject(R.id.tv_shezhi_count)
	private TextView countText;
	@ViewInject(R.id.btn_ok)
	private Button okButton;
	@ViewInject(R.id.edt_mobile)
	private EditView mobileEdit;

	/**
	 * Last text seen by the watcher; submitFeedback measures this rather than the content
	 * argument.
	 */
	private CharSequence currentText;
	/**
	 * The limit is inclusive: 200 characters are accepted and 201 are refused.
	 */
	private static final int MAX_CONTENT_LENGTH = 200;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_shezhi_feedback);
		ViewUtils.inject(this);
		initTitleBar(titleBar);
		setTitleBar("用户反馈", 0, View.GONE, View.GONE);
	}

	@Override
	protected void initViews() {
		okButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				currentText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				// The counter shows the raw length with spaces, so typing "hi " shows 3.
				countText.setText("" + length);
				selectionStart = contentEdit.getSelectionStart();
				selectionEnd = contentEdit.getSelectionEnd();
			}
		});
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			submitFeedback(contentEdit.getText().toString(), mobileEdit
					.getText().toString());
			break;

		default:
			break;
		}
	}

	private void submitFeedback(String content, String mobile) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// A string of only spaces passes isEmpty but is empty after trim, so it is refused here
		// too.
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
			Toast.makeText(context, "反馈信息不能为空", Toast.LENGTH_SHORT).show();
			contentEdit.startAnimation(shake);
			return;
		}
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(mobile.trim())) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			mobileEdit.startAnimation(shake);
			return;
		}
		// This branch has no return; the else below is what keeps a badly formed number from being
		// sent.
		if (!CommonUtils.isMobileNumber(mobile)) {
			Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			mobileEdit.startAnimation(shake);
		} else {
			if (currentText.length() > MAX_CONTENT_LENGTH) {
				CommonUtils.showToast(context, "字数超过了");
				return;
			} else {
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", AppConstants.currentEnvironment);
				// Content and mobile travel as query string parameters of a GET request.
				params.addQueryStringParameter("content", content);
				params.addQueryStringParameter("mobile", mobile);
				showLoadingDialog("正在发送...");
				sendRequest(HttpRequest.HttpMethod.GET,
						AppConstants.USER_FEEDBACK_URL, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								BaseBean baseBean = CacheUtils.parseCachedBean(
										responseInfo.result, BaseBean.class);
								if (baseBean.code == 200) {
									dismissLoadingDialog();
									// On success the page closes and the toast follows; on any
									// other code the page stays open and shows the server's msg.
									finish();
									CommonUtils.showToast(context, "发送成功");
								} else {
									dismissLoadingDialog();
									CommonUtils.showToast(context, baseBean.msg);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// On failure the dialog closes with no message, and the inputs
								// stay for another try.
								dismissLoadingDialog();
							}
						});
			}

		}
	}
}
