/*
 * Shows one shop's booking web page inside an embedded WebView. initData inflates the layout and
 * binds the title bar and WebView, then initViews, which depends on those bound fields, enables
 * JavaScript and loads the server's shopOrder page for the "shopId" extra. The inner WebClient
 * keeps each followed link inside the same WebView and hides the loading animation once a page
 * finishes.
 */
package com.ju51.fuwu.activity.shangjia;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.utils.AppConstants;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

/**
 * 在线预约
 */
@Instrumented
public class BookOnlineActivity extends BaseActivity {
	
	@ViewInject(R.id.title_bookonline)
	private RelativeLayout titleLayout;
	
	@ViewInject(R.id.webview_bookonline)
	private WebView webView;
	
	private final String TAG = getClass().getName();
	
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_bookonline_web);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		setTitleBar("在线预约", View.VISIBLE, View.GONE, View.GONE);
		
	}
	@Override
	protected void initViews() {
			startLoadingAnimation();
			webView.getSettings().setJavaScriptEnabled(true);  
			webView.setWebViewClient(new WebClient());
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			String shopId = getIntent().getStringExtra("shopId");
			Log.i(TAG, "http://www.service.example/order/"+shopId);
			WebviewInstrumentation.loadUrl(webView, AppConstants.SERVER + "/shopOrder/"+shopId);
	   
	}

	@Override
	protected void onViewClick(View v) {
		
	}


	@Instrumented
	private class WebClient extends WebViewClient {
	   @Override
	   public boolean shouldOverrideUrlLoading(WebView view, String url) {
	     // Returning true after loading the URL here tells the WebView the navigation is already
	     // handled, so links open in this view rather than leaving the screen.
	     WebviewInstrumentation.loadUrl(view,url);
	     return true;
	           }
	   @Override
	  	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	  		super.onPageStarted(view, url, favicon);
	  	}

	  	@Override
	  	public void onPageFinished(WebView view, String url) {
	  		super.onPageFinished(view, url);
	  		// Runs for every finished page, including followed links, so hiding the loading view
	  		// may repeat; the WebView is made visible here.
	  		hideLoadingView();
	  		webView.setVisibility(View.VISIBLE);
	  	}
	}
}
