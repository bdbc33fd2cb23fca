/*
 * Shows one information item in a WebView and handles the links that page opens. initData sets the
 * layout, injects the annotated views and sets up the title bar. initViews then loads the item
 * page for the infoId intent extra, adding the cached user's encoded id and name to the query when
 * a user is cached. The WebView client keeps links on the info site's host inside the WebView,
 * turns tel links into a call dialog, and hands any other link to the system. The loading
 * animation started in initViews runs until a page finishes loading, when the loading view is
 * hidden and the WebView shown.
 */
package com.ju51.fuwu.activity.search;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.AppManager;
import com.ju51.fuwu.utils.CacheUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.maa.android.agent.instrumentation.Instrumented;

/**
 * 信息详情页面
 */
@Instrumented
public class InfoDetailActivity extends BaseActivity {

    /**
     * Filled by ViewUtils.inject in initData, so it is null before then.
     */
    @ViewInject(R.id.infodetail_title)
    private RelativeLayout titleLayout;

    @ViewInject(R.id.infodetail_webview)
    private WebView webView;

    private final String className = getClass().getName();



    @Override
    protected void initData() {
        // The layout must be set before inject, which finds the annotated views in it, and before
        // initTitleBar uses titleLayout.
        setContentView(R.layout.activity_infodetail);
        ViewUtils.inject(this);
        initTitleBar(titleLayout);
        setTitleBar("信息详情", View.VISIBLE, View.VISIBLE, View.GONE);
        // Zero is passed as the back button image resource; the right button gets the home icon
        // and the text button no text.
        setTitleBarResources(0, R.drawable.home, null);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void initViews() {
        // Starts the animation so the loading view shows it until onPageFinished hides it.
        startLoadingAnimation();
        webView.getSettings().setJavaScriptEnabled(true);
        // Page links go through InfoDetailWebViewClient, and page script can call PhoneJsInterface
        // under the name demo.
        webView.setWebViewClient(new InfoDetailWebViewClient());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.addJavascriptInterface(new PhoneJsInterface(), "demo");
        String infoId = getIntent().getStringExtra("infoId");
        UserLogin.User user = CacheUtils.getCachedUser(context);
        if (user != null){
            // Uri.encode percent-escapes the user id and name, so a name like "a b" is sent as
            // a%20b and an & cannot break the query; the password parameter is left empty.
            webView.loadUrl(AppConstants.INFO_BASE_URL + "/" + infoId + "?userId="+ Uri.encode(user.userId) +"&userName="+ Uri.encode(user.userName) +"&password=");
        }else {
            webView.loadUrl(AppConstants.INFO_BASE_URL + "/" + infoId);
        }
        // The right button, showing the home icon, opens HomeActivity without finishing this
        // activity.
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoDetailActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
    }

    /**
     * Each call inflates a fresh dialog and stores it in phoneDialog; the button listeners read
     * that field when clicked, after it has been assigned below.
     */
    private void showCallDialog(final String phone) {
        View dialog_view = View.inflate(context, R.layout.alertdialog_phone, null);
        Button btn_ok = (Button) dialog_view.findViewById(R.id.btn_ok);
        Button btn_cancle = (Button) dialog_view.findViewById(R.id.btn_cancle);
        TextView tv_phone = (TextView) dialog_view.findViewById(R.id.tv_phone);
        tv_phone.setText(phone);
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call at once with no dialer step, which needs the
                // call-phone permission.
                Intent intent = new Intent(
                        "android.intent.action.CALL", Uri.parse("tel:" + phone));
                context.startActivity(intent);
                phoneDialog.dismiss();
            }
        });
        phoneDialog = new AlertDialog.Builder(context).create();
        phoneDialog.setView(dialog_view,0,0,0,0);
        btn_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneDialog.dismiss();
            }
        });
        phoneDialog.show();
    }

    /**
     * Holds the most recently created call dialog so its buttons can dismiss it.
     */
    AlertDialog phoneDialog = null;

    /**
     * Returns true only for http or https links whose host equals INFO_BASE_URL's host, ignoring
     * case; a mailto link, a link without a host, or a base URL without a host gives false.
     */
    private boolean isInfoSiteUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = Uri.parse(AppConstants.INFO_BASE_URL).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Called by page script as demo.dial: it shows the number in a toast and opens the dialer
     * prefilled, leaving the user to start the call.
     */
    private class PhoneJsInterface {
        public void dial(String str) {
            Toast.makeText(InfoDetailActivity.this, str, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(
                    "android.intent.action.DIAL", Uri.parse("tel:" + str));
            InfoDetailActivity.this.startActivity(intent);
        }
    }

    @Instrumented
    private class InfoDetailWebViewClient extends WebViewClient {

        /**
         * 打开电话
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel link has its first four characters, normally the tel: prefix, cut off:
            // tel:12345 becomes 12345 and opens the call dialog, while a bare tel: of length 4
            // shows the no-number alert.
            if (url != null && url.startsWith("tel")) {
                if (url.length() > 4){
                    String phone = url.substring(4, url.length());
                    if (phone != null && !phone.equals("")) {
                        showCallDialog(phone);
                    } else {
                        showAlertDialog("无联系电话");
                    }
                }else {
                    showAlertDialog("无联系电话");
                }
            } else if (url != null && isInfoSiteUrl(url)) {
                view.loadUrl(url);
            } else if (url != null) {
                // Any other link goes to whichever app handles ACTION_VIEW; if no app can, it is
                // ignored.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
            }
            // Always true, so the WebView never loads a link by itself; every navigation goes
            // through the branches above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading view and makes the WebView visible after each page load.
            hideLoadingView();
            webView.setVisibility(View.VISIBLE);
        }
    }
}
