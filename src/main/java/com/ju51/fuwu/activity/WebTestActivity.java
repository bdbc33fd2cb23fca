/*
 * Test screen that loads a bundled HTML asset into a WebView with JavaScript enabled and the
 * saving of passwords and form data turned off. Page script can call the nested DemoJsInterface
 * under the name demo, and its getMaxCount returns the fixed value 10.
 */
package com.ju51.fuwu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jwy.ju51.R;
import com.maa.android.agent.instrumentation.Instrumented;

@Instrumented
public class WebTestActivity extends Activity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl, so the page script can reach demo as soon as it runs.
        webView.addJavascriptInterface(new DemoJsInterface(), "demo");
        webView.loadUrl("file:///android_asset/demo2.html");

    }

    final class DemoJsInterface {
        public int getMaxCount() {
            return 10;
        }
    }
}
