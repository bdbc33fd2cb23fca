// Stand-in for mato's WebView instrumentation: loads the URL unchanged.
package com.mato.sdk.instrumentation;

import android.webkit.WebView;

public class WebviewInstrumentation {

	public static void loadUrl(WebView webView, String url) {
		webView.loadUrl(url);
	}
}
