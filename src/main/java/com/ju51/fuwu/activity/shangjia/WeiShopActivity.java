/*
 * Shows a shop's web page inside the app and turns tel links into a call prompt. initViews builds
 * the shop URL from the shopId_s extra, adding the cached user's id and name when someone is
 * logged in, and loads it into the WebView. ShopWebViewClient then handles every link: tel links
 * open showCallDialog, and other links load in the same WebView. Each finished page hides the
 * loading view and shows the WebView, and the title bar's right button broadcasts
 * back_to_home_action and closes the page.
 */
package com.ju51.fuwu.activity.shangjia;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

/**
 * 嵌入在应用内的网店页面
 */
@Instrumented
public class WeiShopActivity extends BaseActivity {

	private final String className = getClass().getName();
	@ViewInject(R.id.weishop_title)
	private RelativeLayout titleBar;
	@ViewInject(R.id.weishop_webview)
	private WebView webView;
	/**
	 * A field rather than a local, so the button listeners in showCallDialog can dismiss it; each
	 * call replaces it.
	 */
	AlertDialog phoneDialog = null;
	@Override
	protected void initData() {
		setContentView(R.layout.activity_weishop);
		ViewUtils.inject(this);
		initTitleBar(titleBar);
	}

	@Override
	protected void initViews() {
		startLoadingAnimation();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ShopWebViewClient());
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		Intent intent = getIntent();
		String shopId = intent.getStringExtra("shopId_s");
		String title = intent.getStringExtra("title");
		setTitleBar(title, 0, 0, View.GONE);

		setTitleBarResources(0, R.drawable.home, null);
		UserLogin.User user = CacheUtils.getCachedUser(context);
		if (user != null) {
			WebView webview = webView;
			// Each part is percent-encoded, so a shopId of "a b" becomes "a%20b" in the path, and
			// userId and userName travel as query parameters.
			String url = AppConstants.WEB_BASE_URL + "/shop/" + Uri.encode(shopId) + "?userId="
					+ Uri.encode(user.userId) + "&userName=" + Uri.encode(user.userName) + "&password=";
			// The declared type is WebView, so for any non-null view this test is true and the
			// load goes through WebviewInstrumentation.
			if (!(webview instanceof WebView)) {
				webview.loadUrl(url);
			}else {
				WebviewInstrumentation.loadUrl(webview, url);
			}
		} else {
			WebView webview = webView;
			String url = AppConstants.WEB_BASE_URL + "/shop/" + Uri.encode(shopId);
			if (!(webview instanceof WebView)) {
				webview.loadUrl(url);
			}else {
				WebviewInstrumentation.loadUrl(webview, url);
			}
		}
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("back_to_home_action");
				sendBroadcast(intent);
				finish();
			}
		});

	}

	@Override
	protected void onViewClick(View v) {

	}

	@Instrumented
	private class ShopWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url!=null && url.startsWith("tel")){
				// Drops the four characters "tel:", so tel:4001234 yields 4001234, while a bare
				// "tel:" yields an empty string and the toast below.
				final String phone = url.substring(4, url.length());
				if(phone != null && !phone.equals("")){
					showCallDialog(phone);
				}else {
					Toast.makeText(WeiShopActivity.this, "无联系电话", 0).show();
				}
			}else{
				if (!(view instanceof WebView)) {
					view.loadUrl(url);
				}else {
					WebviewInstrumentation.loadUrl(view, url);
				}
			}
			// Returning true for every URL tells the WebView that this client has handled the
			// navigation itself, through the dialog or the loadUrl above.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideLoadingView();
			// Runs for every finished page, including links followed later, so the WebView is
			// shown again each time.
			webView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * OK starts ACTION_CALL, which places the call directly instead of opening the dialer, and
	 * both buttons dismiss the dialog.
	 */
	private void showCallDialog(final String phone) {
		View view = View.inflate(context,R.layout.alertdialog_phone, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setText(phone);
		// 确定按钮
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone));
				context.startActivity(intent);
				phoneDialog.dismiss();
			}
		});
		// Created after the OK listener is attached but before show, so phoneDialog is set by the
		// time either button can be tapped.
		phoneDialog = new AlertDialog.Builder(context).create();
		phoneDialog.setView(view,0,0,0,0);
		
		// 取消按钮
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
			}
		});
		phoneDialog.show();
	}
}
