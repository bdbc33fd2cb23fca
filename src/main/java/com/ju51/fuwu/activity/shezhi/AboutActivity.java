/*
 * Shows the about page: a request to ABOUT_URL returns the address of the real page, which is then
 * loaded into the WebView. initData must run first, so that the injected views exist when
 * initViews starts the loading animation and calls loadAboutPage.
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
 * 关于我们页面
 * 
 */
public class AboutActivity extends BaseActivity {

	@ViewInject(R.id.title_about)
	private RelativeLayout titleBar;
	@ViewInject(R.id.wb_about)
	private WebView webView;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_about);
		ViewUtils.inject(this);
		initTitleBar(titleBar);
		setTitleBar("关于我们", 0, View.GONE, View.GONE);
	}

	@Override
	protected void initViews() {
		startLoadingAnimation();
		loadAboutPage();
	}


	@Override
	protected void onViewClick(View v) {

	}

	public void loadAboutPage() {
		RequestParams params = new RequestParams();
		// Each request here carries AppConstants.currentEnvironment as its Authorization header.
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.ABOUT_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showLoadingView();
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SettingBean aboutBean = CacheUtils.parseCachedBean(
								responseInfo.result, SettingBean.class);
						// Only code 200 counts as success; any other code shows the server's msg
						// and leaves the WebView empty.
						if (aboutBean.code == 200) {
							String url = aboutBean.data.url;
							WebView webview = webView;
							if (!(webview instanceof WebView)) {
								webview.loadUrl(url);
							}else {
								WebviewInstrumentation.loadUrl(webview, url);
							}
						}else {
							CommonUtils.showToast(context, aboutBean.msg);
						}
						// Runs after both branches, so the loading view closes whether the page
						// loaded or an error was shown.
						hideLoadingView();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only hides the loading view; no message is shown.
						hideLoadingView();
					}

				});
	}
}
