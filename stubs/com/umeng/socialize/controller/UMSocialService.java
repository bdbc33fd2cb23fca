// Stand-in for Umeng social's UMSocialService (an outside service, not rebuilt): a share is not sent anywhere;
// it is reported to the listener as started and then, on the main thread, as done (eCode 200).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

	/** The text is not sent anywhere. */
	public void setShareContent(String shareContent) {
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		if (listener == null) {
			return;
		}
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 200, new SocializeEntity()));
	}
}
