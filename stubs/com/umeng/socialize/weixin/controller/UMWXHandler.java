// Stand-in for Umeng social's WeChat handler (WeChat is not rebuilt): nothing to set up; sharing goes through
// the UMSocialService stand-in.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}
