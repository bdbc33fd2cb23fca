// Stand-in for mato's HTTP instrumentation: opens the connection unchanged.
package com.mato.sdk.instrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpInstrumentation {

	public static HttpURLConnection openConnection(URL url) throws IOException {
		return (HttpURLConnection) url.openConnection();
	}
}
