/*
 * Shows the help page by asking HELP_URL for the page's address and loading the returned url into
 * the WebView. initData sets up the layout and title; initViews then starts the loading animation
 * and calls loadHelpPage.
 */
package com.ju51.fuwu.activity.shezhi;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.SettingBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

/**
 * 帮助页面
 * 
 */
public class HelpActivity extends BaseActivity {

	@ViewInject(R.id.title_help)
	private RelativeLayout titleBar;
	@ViewInject(R.id.wb_help)
	private WebView webView;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_help);
		ViewUtils.inject(this);
		initTitleBar(titleBar);
		setTitleBar("帮助", 0, View.GONE, View.GONE);
	}

	@Override
	protected void initViews() {
		startLoadingAnimation();
		loadHelpPage();
	}

	@Override
	protected void onViewClick(View v) {

	}

	public void loadHelpPage() {
		RequestParams params = new RequestParams();
		// The Authorization header carries AppConstants.currentEnvironment, as in the about
		// request.
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.HELP_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Shows the loading view before the request goes out, on top of the
						// animation started in initViews.
						showLoadingView();
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SettingBean helpBean = CacheUtils.parseCachedBean(
								responseInfo.result, SettingBean.class);
						// Only code 200 loads a page; otherwise the server's msg is shown and the
						// WebView stays empty.
						if (helpBean.code == 200) {
							String url = helpBean.data.url;
							WebView webview = webView;
							if (!(webview instanceof WebView)) {
								webview.loadUrl(url);
							}else {
								WebviewInstrumentation.loadUrl(webview, url);
							}
						}else {
							CommonUtils.showToast(context, helpBean.msg);
						}
						// Hides the loading view after either branch.
						hideLoadingView();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Unlike the about page, a failure here also shows the library's error msg
						// as a toast.
						hideLoadingView();
						CommonUtils.showToast(context, msg);
					}

				});
	}
}
