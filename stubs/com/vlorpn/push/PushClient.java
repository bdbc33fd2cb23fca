// Stand-in for the vlorpn push client (a push service, not rebuilt): starting and stopping only change the
// state below; binding a user does nothing; no network is used and no message ever arrives.
package com.vlorpn.push;

import android.content.Context;

public class PushClient {

	public static boolean started;

	public static void start(Context context) {
		started = true;
	}

	public static void stop(Context context) {
		started = false;
	}

	public static void bindUser(Context context, String userId) {
	}
}
