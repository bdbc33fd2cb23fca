// Stand-in for the mato acceleration proxy SDK (an outside service, not rebuilt): there is no proxy, so
// getAddress() is null and callers connect directly.
package com.mato.sdk.proxy;

import android.content.Context;

import java.net.URI;

public class Proxy {

	/** The proxy's host and port, or null when there is none. */
	public static URI getAddress() {
		return null;
	}

	public static void start(Context context) {
	}

	public static void supportWebview(Context context) {
	}
}
