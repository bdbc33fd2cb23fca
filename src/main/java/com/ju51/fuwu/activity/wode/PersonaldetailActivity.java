/*
 * Edits one profile field, chosen by the "personalcode" extra, and saves it to the server.
 * initData maps the code to a title, a request key, a hint and an input type, and pre-fills the
 * box from the matching extra. submit trims the input, checks its format for the email, QQ,
 * landline and zipcode keys, and POSTs the key/value pair with the userId to
 * MODIFY_PERSONAL_INFO_URL. When the response code is 200, the value goes into the cached user,
 * which is written back as JSON under "user" before the screen closes. The key chosen in initData
 * is reused in submit to pick the validator and the user field.
 */
package com.ju51.fuwu.activity.wode;

import android.content.Intent;
import android.text.InputType;
import android.text.Selection;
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
import com.ju51.fuwu.utils.FormatValidator;
import com.ju51.fuwu.utils.JsonUtils;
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

/**
 * 我的-个人详情设置界面
 * 
 */
public class PersonaldetailActivity extends BaseActivity {
	protected static final String logTag = "PersonaldetailActivity";
	
	/**
	 * These must match the codes PersonalInfoActivity sends; each code selects one case in
	 * initData.
	 */
	public static final int codeEmail = 1;
	public static final int codePhone = 2;
	public static final int codeQq = 3;
	public static final int codeAddress = 4;
	public static final int codeZipcode = 5;
	@ViewInject(R.id.title_personal_info)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.edt_personal_info)
	private EditView inputView;
	@ViewInject(R.id.tv_personal_info)
	private TextView tipText;
	@ViewInject(R.id.btn_personal_ok)
	private Button okButton;
	private String title;
	/**
	 * Used as the request parameter name, to choose the validator, and to choose the user field
	 * updated on success; set only by a matched case in initData.
	 */
	private String key;
	private String  inputValue;
	private UserLogin.User user;
	private int inputType;
	private Animation shakeAnimation;

	@Override
	protected void initData() {
		setContentView(R.layout.personal_activity);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, which matches no case and leaves the layout's
		// own title and hint.
		inputType = intent.getIntExtra("personalcode", 0);
		switch (inputType) {
		case codePhone:
			title = "座 机";
			key = "phone";
			setTitleBar(title, View.VISIBLE, View.GONE, View.GONE);
			tipText.setText("为方便与您及时取得联系");
			inputView.setHint("请输入您的座机号码");
			if (intent.getStringExtra("plane") != null) {
				inputView.setText(intent.getStringExtra("plane"));
			}
			break;
		case codeEmail:
			title = "邮箱";
			key = "email";
			setTitleBar(title, View.VISIBLE, View.GONE, View.GONE);
			inputView.setHint("请输入您的邮箱地址");
			if (intent.getStringExtra("email") != null) {
				inputView.setText(intent.getStringExtra("email"));
			}
			break;
		case codeQq:
			title = "Q Q";
			key = "qq";
			setTitleBar(title, View.VISIBLE, View.GONE, View.GONE);
			tipText.setText("为方便与您及时取得联系");
			inputView.setHint("请输入您的QQ号码");
			// QQ and zipcode switch the box to a numeric keyboard; landline and address keep the
			// layout's input type.
			inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
			if (intent.getStringExtra("qq") != null) {
				inputView.setText(intent.getStringExtra("qq"));
			}
			break;
		case codeAddress:
			title = "通讯地址";
			key = "address";
			setTitleBar(title, View.VISIBLE, View.GONE, View.GONE);
			tipText.setVisibility(View.GONE);
			inputView.setHint("请输入您的通讯地址");
			if (intent.getStringExtra("address") != null) {
				inputView.setText(intent.getStringExtra("address"));
			}
			break;
		case codeZipcode:
			title = "邮政编码";
			// "postCode" matches both the server parameter and the user.postCode field updated in
			// submit.
			key = "postCode";
			setTitleBar(title, View.VISIBLE, View.GONE, View.GONE);
			tipText.setVisibility(View.GONE);
			inputView.setHint("请输入您的邮箱编码");
			inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
			if (intent.getStringExtra("zipcode") != null) {
				inputView.setText(intent.getStringExtra("zipcode"));
			}
			break;
		default:
			break;
		}
		// Puts the cursor after any pre-filled text so typing continues at the end.
		Selection.setSelection(inputView.getText(),inputView.getText().length());
	}
	
	@Override
	protected void initViews() {
		okButton.setOnClickListener(this);
		// The shake is played on the input box for every validation failure in submit.
		shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_personal_ok:
			submit();
			break;

		default:
			break;
		}
	}

	public void submit() {
		// Read at submit time so the success callback changes the latest cached user and saves
		// that object.
		user = CacheUtils.getCachedUser(context);
		inputValue = inputView.getText().toString().trim();
		// inputValue is already trimmed, so input of only spaces, such as "   ", becomes "" and is
		// rejected here.
		if (TextUtils.isEmpty(inputValue) || TextUtils.isEmpty(inputValue.trim())) {
			CommonUtils.showToast(context, "信息不能为空");
			inputView.startAnimation(shakeAnimation);
			return;
		} else {
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", AppConstants.currentEnvironment);
			// The parameters are built before the format checks; if a check fails and returns,
			// they are dropped unsent.
			params.addQueryStringParameter(key, inputValue);
			params.addQueryStringParameter("userId", CacheUtils.getCachedUser(context).userId);
			// Address has no format check; any non-empty text is sent.
			if (key.equals("email")) {
				// 验证邮箱格式
				if (!CommonUtils.isEmail(inputValue)) {
					CommonUtils.showToast(context, "邮箱格式不正确");
					inputView.startAnimation(shakeAnimation);
					return;
				}
			} else if (key.equals("qq")) {
				// 验证QQ格式
				if (!FormatValidator.isQq(inputValue)) {
					CommonUtils.showToast(context, "QQ格式不正确");
					inputView.startAnimation(shakeAnimation);
					return;
				}
			} else if (key.equals("phone")) {
				// 验证座机格式
				if (!FormatValidator.isPhone(inputValue)) {
					CommonUtils.showToast(context, "座机格式不正确");
					inputView.startAnimation(shakeAnimation);
					return;
				}
			}else if (key.equals("postCode")) {
				// 验证邮编格式
				if (!FormatValidator.isPostCode(inputValue)) {
					CommonUtils.showToast(context, "邮编格式不正确");
					inputView.startAnimation(shakeAnimation);
					return;
				}
			}
			// Every path through the callbacks below dismisses this dialog.
			showLoadingDialog("正在修改。。。");
			sendRequest(HttpMethod.POST,
					AppConstants.MODIFY_PERSONAL_INFO_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.i(logTag, result);
							BaseBean modifyBean = CacheUtils.parseCachedBean(result,
									BaseBean.class);
							// Only code 200 counts as success; any other code shows the server's
							// msg and the screen stays open for another try.
							if (modifyBean.code == 200) {
								if (key.equals("email")) {
									user.email = inputValue;
								}
								if (key.equals("phone")) {
									user.phone = inputValue;
								}
								if (key.equals("qq")) {
									user.qq = inputValue;
								}
								if (key.equals("address")) {
									user.address = inputValue;
								}
								if (key.equals("postCode")) {
									user.postCode = inputValue;
								}
								// Stored under "user", the same preference entry
								// PersonalInfoActivity clears on exit.
								PrefsUtils.putObject(context,
										"user", JsonUtils.toJson2(user));
								finish();
								CommonUtils.showToast(context, "修改成功");
							}else{
								CommonUtils.showToast(context, modifyBean.msg);
							}
							dismissLoadingDialog();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Network or HTTP failure leaves the cached user unchanged.
							dismissLoadingDialog();
							CommonUtils.showToast(context, "修改失败");
						}
					});
		}
	}
}
