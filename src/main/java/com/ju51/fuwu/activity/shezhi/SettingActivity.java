/*
 * Lets the user switch three preferences and keeps them in a cached SettingInfo, saved as JSON
 * under the settingInfo preference key. System message and detail-page sliding are saved locally
 * on each change. Review tips is a server setting: changing it while logged in calls
 * updateReviewTips, and changing it while logged out opens the login screen instead. When login
 * returns, onActivityResult sets the switch to the stored or the earlier value, and
 * ignoreCheckChange makes the listener skip that one programmatic change.
 */
package com.ju51.fuwu.activity.shezhi;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.bean.SettingInfoBean;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.switchbutton.SwitchButton;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;

import org.apache.http.HttpHost;

/**
 * 设置中心页面
 * 
 */
public class SettingActivity extends BaseActivity {
	protected static final String TAG = "SettingActivity";
	/**
	 * Request code for the login screen, matched in onActivityResult.
	 */
	private static final int REQUEST_LOGIN = 1;
	@ViewInject(R.id.titile_shezhi_setting)
	private RelativeLayout titleBar;
	@ViewInject(R.id.switch_reviewTips)
	private SwitchButton reviewTipsSwitch;
	@ViewInject(R.id.switch_systemMessage)
	private SwitchButton systemMessageSwitch;
	@ViewInject(R.id.switch_detailPageSlidingScreen)
	private SwitchButton detailPageSwitch;
	private SettingInfoBean.SettingInfo settingInfo;
	/**
	 * The value the user picked while logged out, kept until the login screen returns.
	 */
	private boolean pendingReviewTips;

	/**
	 * Set just before a programmatic setChecked so the listener skips that call; the listener then
	 * clears it.
	 */
	private boolean ignoreCheckChange;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_shezhi_setting);
		ViewUtils.inject(this);
		initTitleBar(titleBar);
		setTitleBar("设置", 0, View.GONE, View.GONE);
	}

	@Override
	protected void initViews() {
		// 从本地获取个人设置
		settingInfo = CacheUtils.getCachedSettings(context);
		if (settingInfo != null) {
			UserLogin.User cachedUser = CacheUtils.getCachedUser(context);
			if (cachedUser != null) {
				// A logged-in user sees the cached server value, and a logged-out user always sees
				// the switch on.
				reviewTipsSwitch.setChecked(settingInfo.reviewTips);
			} else {
				reviewTipsSwitch.setChecked(true);
			}

			systemMessageSwitch.setChecked(settingInfo.systemMessage);
			detailPageSwitch.setChecked(settingInfo.detailPageSlidingScreen);
		} else {
			// Without a cache, a fresh SettingInfo supplies the defaults and becomes the object
			// that later saves write to.
			settingInfo = new SettingInfoBean.SettingInfo();
			reviewTipsSwitch.setChecked(settingInfo.reviewTips);
			systemMessageSwitch.setChecked(settingInfo.systemMessage);
			detailPageSwitch.setChecked(settingInfo.detailPageSlidingScreen);
		}
		// 评价提示
		reviewTipsSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton check,
							boolean isChecked) {
						UserLogin.User cachedUser = CacheUtils.getCachedUser(context);
						if (cachedUser == null) {
								pendingReviewTips = isChecked;
								// While logged out the change is not sent; the user goes to log in
								// first, with REQUEST_LOGIN to match the result.
								if (!ignoreCheckChange) {
									Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
									ActivityLauncher.startActivityForResult(SettingActivity.this,intent,REQUEST_LOGIN);
								} else {
									ignoreCheckChange = false;
								}
						}else{
							// The flag is checked first, so a value set by onActivityResult is not
							// sent back to the server.
							if (!ignoreCheckChange) {
								final String userId = cachedUser.userId;
								updateReviewTips(userId,isChecked);
							}else {
									ignoreCheckChange = false;
								}
						}
					}
				});
		// 系统消息
		systemMessageSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton check,
							boolean isChecked) {
						saveSystemMessage(null, isChecked);
					}
				});
		// 详情页面滑屏
		detailPageSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton check,
							boolean isChecked) {
						saveDetailPageSliding(null, isChecked);
					}
				});
	}

	@Override
	protected void onViewClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_LOGIN:
				UserLogin.User cachedUser = CacheUtils.getCachedUser(context);
				if (cachedUser != null) {
					SettingInfoBean.SettingInfo info = CacheUtils.getCachedSettings(context);
					// Compares before setting, so the flag is raised only when setChecked actually
					// changes the switch's state.
					ignoreCheckChange = reviewTipsSwitch.isChecked() != info.reviewTips;
					reviewTipsSwitch.setChecked(info.reviewTips);
				}else {
					// Still not logged in: this restores the value from before the toggle, so
					// pendingReviewTips false gives true and turns the switch back on.
					boolean checked = pendingReviewTips?false:true;
					ignoreCheckChange = reviewTipsSwitch.isChecked() != checked;
					reviewTipsSwitch.setChecked(checked);
				}
				
				break;
			default:
				break;
			}
		}
	}

	public void fetchSettingInfo(String userId) {
		HttpUtils http = new HttpUtils();
		if (Proxy.getAddress() != null) {
			// If Proxy reports an address, this HttpUtils sends through it by setting Apache
			// HttpClient's default route proxy.
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(),Proxy.getAddress().getPort());
			http.getHttpClient().getParams().setParameter("http.route.default-proxy", proxy);
		}
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("userId", userId);
		http.send(HttpRequest.HttpMethod.GET,
				AppConstants.PHONE_PERSONAL_SYSTEM_SETTINGS_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SettingInfoBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, SettingInfoBean.class);
						Log.i(TAG, responseInfo.result);
						if (bean.code == 200) {
							// Only reviewTips is copied from the server; the two local settings in
							// settingInfo keep their values when it is saved.
							settingInfo.reviewTips = bean.data.reviewTips;
							PrefsUtils.putObject(context, "settingInfo", JsonUtils.toJson2(settingInfo));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

				});
	}

	public void saveSystemMessage(String userId, boolean isChecked) {
		// Updates the shared settingInfo and rewrites the whole JSON, so the other fields stored
		// with it are saved again too.
		settingInfo.systemMessage = isChecked;
		PrefsUtils
				.putObject(context, "settingInfo", JsonUtils.toJson2(settingInfo));
	}

	public void updateReviewTips(String userId, final boolean isChecked) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("userId", userId);
		Log.i("ReviewTips", "修改后的值：" + isChecked);
		// Sent as the text true or false.
		params.addQueryStringParameter("reviewTips", String.valueOf(isChecked));
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.REVIEW_TIPS_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SettingInfoBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, SettingInfoBean.class);
						Log.i(TAG, responseInfo.result);
						if (bean.code == 200) {
							CommonUtils.showToast(context, "修改成功");
							// The cache changes only after the server answers 200; other codes and
							// failures only show a toast.
							settingInfo.reviewTips = isChecked;
							PrefsUtils.putObject(context, "settingInfo", JsonUtils.toJson2(settingInfo));
						} else {
							CommonUtils.showToast(context, bean.msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CommonUtils.showToast(context, "修改超时");
					}

				});
	}

	public void saveDetailPageSliding(String userId, boolean isChecked) {
		// Same save path as saveSystemMessage, used for the detail-page sliding flag.
		settingInfo.detailPageSlidingScreen = isChecked;
		PrefsUtils
				.putObject(context, "settingInfo", JsonUtils.toJson2(settingInfo));
	}

}
