// Stand-in for Umeng social's SocializeListeners: holds the share listener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {

		void onStart();

		/** eCode 200 means shared. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
