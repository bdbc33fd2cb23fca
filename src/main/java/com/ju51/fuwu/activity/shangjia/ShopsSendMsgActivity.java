/*
 * Lets the user write a message about an info item and posts it to the reply endpoint. initViews
 * stores the "customer" and "infoId" extras and watches the input, keeping the latest text in
 * inputText and showing its length in countText. Pressing send takes the trimmed text and the
 * cached user's userId as producer and calls sendMessage. sendMessage rejects empty or over-long
 * text and otherwise posts the four fields while a loading dialog is shown. Cancelling that dialog
 * cancels the request held in sendCall, and a reply with code 200 closes the screen.
 */
package com.ju51.fuwu.activity.shangjia;

import android.content.DialogInterface;
import android.content.Intent;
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

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;

import org.apache.http.HttpHost;

/**
 * 发送消息
 */
public class ShopsSendMsgActivity extends BaseActivity {

	private static final String TAG3 = "ShopsSendMsgActivity";

	/**
	 * Upper bound checked against inputText only when sending; the counter does not enforce it.
	 */
	private static final int MAX_LENGTH = 200;

	@ViewInject(R.id.title_shops_sendmsg)
	private RelativeLayout titleLayout;

	@ViewInject(R.id.edt_shops_info)
	private EditText contentInput;

	@ViewInject(R.id.tv_shops_count)
	private TextView countText;

	@ViewInject(R.id.btn_sendmsg)
	private Button sendButton;

	private String content;
	private String producer;
	private String customer;

	private Intent intent;

	private HttpHandler<String> sendCall;
	private String infoId;
	private CharSequence inputText;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_shops_sendmsg);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		setTitleBar("发送信息", View.VISIBLE, View.GONE, View.GONE);
	}

	@Override
	protected void initViews() {

		sendButton.setOnClickListener(this);
		intent = getIntent();
		customer = intent.getStringExtra("customer");
		infoId = intent.getStringExtra("infoId");
		// 监听输入
		contentInput.addTextChangedListener(new TextWatcher() {

			private int editEnd;
			private int editStart;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Kept so sendMessage can check the raw, untrimmed length.
				inputText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				int length = s.length();
				// Shows the raw length, which can go past MAX_LENGTH.
				countText.setText(""+length);
				editStart = contentInput.getSelectionStart();
				editEnd = contentInput.getSelectionEnd();
			}

		});
	}

	@Override
	protected void onViewClick(View v) {

		switch (v.getId()) {

		case R.id.btn_sendmsg:

			content = contentInput.getText().toString().trim();
			producer = CacheUtils.getCachedUser(context).userId;
			sendMessage(content, producer, customer, infoId);
			break;
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param producer
	 * @param infoId
	 * @param content
	 * @param customer
	 */
	private void sendMessage(String content, String producer, String customer,
			String infoId) {

		Animation shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake); // 加载动画资源文件
		// Emptiness is tested on the trimmed text but length on the untrimmed inputText. So 198
		// characters plus five trailing spaces (203) is rejected as too long.
		if (TextUtils.isEmpty(content)) {
			CommonUtils.showToast(context,"消息不能为空");
			contentInput.startAnimation(shakeAnimation); // 给组件播放动画效果

		} else if (inputText.length() > MAX_LENGTH) {

			CommonUtils.showToast(context, "字数超过了");

		} else {
			// A separate HttpUtils is built per send, and its handle is kept in sendCall. When the
			// proxy SDK reports an address, that host and port become the client's default route
			// proxy through the Apache HttpClient parameter.
			HttpUtils httpUtils = new HttpUtils();
			if (null != Proxy.getAddress()) {
				HttpHost host = new HttpHost(Proxy.getAddress().getHost(), Proxy
						.getAddress().getPort());
				httpUtils.getHttpClient().getParams()
						.setParameter("http.route.default-proxy", host);
			}

			RequestParams params = new RequestParams();
			params.addHeader("Authorization", AppConstants.currentEnvironment);
			params.addBodyParameter("content", content);
			params.addBodyParameter("producer", producer);
			params.addBodyParameter("customer", customer);
			params.addBodyParameter("infoId", infoId);
			// Both success branches and onFailure dismiss this dialog.
			showLoadingDialog("正在发送。。。");
			sendCall = httpUtils.send(HttpMethod.POST,
					AppConstants.REPLY_MSG_URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							BaseBean bean = CacheUtils.parseCachedBean(
									responseInfo.result, BaseBean.class);
							// Code 200 shows a toast and closes the screen; any other code keeps
							// the screen open and shows the server's msg.
							if (bean.code == 200) {
								CommonUtils.showToast(context,
										"发送成功");
								dismissLoadingDialog();
								finish();
							}else {
								dismissLoadingDialog();
								CommonUtils.showToast(context, bean.msg);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed request only closes the dialog, leaving the typed text in
							// place for another try.
							dismissLoadingDialog();
						}
					});
			// The listener is attached after send returns, so sendCall is already set when a
			// cancel arrives.
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					sendCall.cancel(true);
				}
			});

		}

	}

}
