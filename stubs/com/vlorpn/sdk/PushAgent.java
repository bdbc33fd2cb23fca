// Stand-in for the vlorpn push agent (a push service, not rebuilt): registering a user needs no network.
package com.vlorpn.sdk;

import android.content.Context;

import com.vlorpn.push.PushClient;

public class PushAgent {

	public static void register(Context context, String userId) {
		PushClient.bindUser(context, userId);
	}
}
