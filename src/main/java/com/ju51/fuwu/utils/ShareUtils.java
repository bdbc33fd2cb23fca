package com.ju51.fuwu.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Shares the invitation text through the social share service, the way MySendAdapter shares a
 * post: set the text, register the WeiXin handler for WeiXin targets, post, toast the outcome.
 */
public class ShareUtils {

	private final Activity activity;
	private final UMSocialService shareService = UMServiceFactory.getUMSocialService("myshare");

	public ShareUtils(Activity activity) {
		this.activity = activity;
	}

	public void shareToPlatform(SHARE_MEDIA platform) {
		if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			UMWXHandler weiXinHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID");
			weiXinHandler.setToCircle(platform == SHARE_MEDIA.WEIXIN_CIRCLE);
			weiXinHandler.addToSocialSDK();
		}
		shareService.setShareContent("推荐你一个找生活服务信息的应用，快来看看吧^_^ 地址："
				+ AppConstants.WEB_BASE_URL);
		shareService.postShare(activity, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
				CommonUtils.showToast(activity, "开始分享.");
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					CommonUtils.showToast(activity, "分享成功.");
				}
			}
		});
	}

	/**
	 * To a WeiXin chat.
	 */
	public void shareToWeixinSession() {
		shareToPlatform(SHARE_MEDIA.WEIXIN);
	}
}
