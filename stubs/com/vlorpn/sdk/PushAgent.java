// Stand-in for the vlorpn push agent (a push service, not rebuilt): registering a user does nothing.
package com.vlorpn.sdk;

import android.content.Context;

public class PushAgent {

	public static void register(Context context, String userId) {
	}
}
