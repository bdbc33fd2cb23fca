/*
 * Shows the page from the "url" extra in a WebView with JavaScript enabled, and plays a loading
 * animation until the page finishes. Its client keeps link navigation inside the WebView. The
 * client also tracks whether the current load failed, so that a reload button appears after a
 * failed load. Tapping that button hides it and reloads the page.
 */
package com.ju51.fuwu.activity.shouye;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ju51.fuwu.activity.BaseActivity;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class YouhuiWebActivity extends BaseActivity {

    @ViewInject(R.id.title_youhui)
    private RelativeLayout titleBar;

    @ViewInject(R.id.btn_youhui_reload)
    private Button reloadButton;

    @ViewInject(R.id.youhui_webview)
    private WebView webView;

    private final String tag = getClass().toString();

    /**
     * The client sets this during each load, and onPageFinished reads it to decide whether the
     * reload button is shown.
     */
    private boolean loadFailed;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_youhui_web);

        ViewUtils.inject(this);

        initTitleBar(titleBar);
        setTitleBar("本地优惠", View.VISIBLE, View.GONE, View.GONE);
    }

    @Override
    protected void initViews() {
        //启动动画
        startLoadingAnimation();
        //允许webview加载javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //添加一个webview client去拦截页面的跳转
        webView.setWebViewClient(new YouhuiWebViewClient());

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // The "url" extra is the one YouhuiNoticeActivity puts in its Intent, and the page is
        // loaded through WebviewInstrumentation.
        WebviewInstrumentation.loadUrl(webView, getIntent().getStringExtra("url"));
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_youhui_reload:
                // The button is hidden and the animation restarted before the reload;
                // onPageFinished then decides again whether to show the button.
                reloadButton.setVisibility(View.GONE);
                startLoadingAnimation();
                webView.reload();
                break;
        }
    }

    @Instrumented
    private class YouhuiWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps link navigation inside this WebView.
            WebviewInstrumentation.loadUrl(view, url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // The flag is reset when each page starts, so an error from an earlier load does not
            // show the reload button after a later success.
            loadFailed = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadFailed = true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            hideLoadingView();
            reloadButton.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
            // The qualified name is needed because the parameter named webView hides the field;
            // the WebView is shown even when the load failed.
            YouhuiWebActivity.this.webView.setVisibility(View.VISIBLE);
        }
    }
}
