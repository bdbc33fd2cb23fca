// Stand-in for the vlorpn push client (a push service, not rebuilt): starting, stopping and binding a user
// only change the state below; no network is used and no message ever arrives.
package com.vlorpn.push;

import android.content.Context;

public class PushClient {

	public static boolean started;
	public static String boundUserId;

	public static void start(Context context) {
		started = true;
	}

	public static void stop(Context context) {
		started = false;
		boundUserId = null;
	}

	public static void bindUser(Context context, String userId) {
		boundUserId = userId;
	}
}
