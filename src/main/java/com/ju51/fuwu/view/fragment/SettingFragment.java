/*
 * Builds the settings screen: createView inflates and injects the views, initData reads the
 * installed version name and hooks up the row clicks, and onViewClick sends each row to an
 * activity, a dialog or the update flow. Update status comes from the Umeng agent in
 * refreshVersionStatus, which keeps the newest UpdateResponse in latestUpdate. The update dialog
 * and the return from UpdateActivity (request code 1) both use it to install an already-downloaded
 * APK or to start a download. The "isVersion" preference drives the new-version badge, and a
 * reflective package-size query reports through handler, which shows the clear-cache dialog.
 */
package com.ju51.fuwu.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.shezhi.AboutActivity;
import com.ju51.fuwu.activity.shezhi.FeedbackActivity;
import com.ju51.fuwu.activity.shezhi.HelpActivity;
import com.ju51.fuwu.activity.shezhi.SettingActivity;
import com.ju51.fuwu.activity.shezhi.UpdateActivity;
import com.ju51.fuwu.bean.CheckVersionBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.lang.reflect.Method;

public class SettingFragment extends BaseFragment {
	private static final String TAG = "SettingFragment";
	@ViewInject(R.id.rl_setting)
	private RelativeLayout settingLayout;
	@ViewInject(R.id.rl_feedback)
	private RelativeLayout feedbackLayout;
	@ViewInject(R.id.rl_check_version)
	private RelativeLayout checkVersionLayout;
	@ViewInject(R.id.rl_helper)
	private RelativeLayout helperLayout;
	@ViewInject(R.id.rl_about)
	private RelativeLayout aboutLayout;
	@ViewInject(R.id.iv_new)
	private ImageView newVersionBadge;
	@ViewInject(R.id.rl_clear)
	private RelativeLayout clearLayout;
	@ViewInject(R.id.frag_setting_tag_version_num)
	private TextView versionNumView;
	/**
	 * Set in initData from the PackageInfo; it stays null if the lookup fails, which is why the
	 * version text is only written after a null-or-empty check.
	 */
	private String versionName;
	/**
	 * Null until Umeng reports an available update; the install and download paths do nothing
	 * while it is null.
	 */
	private UpdateResponse latestUpdate;

	/**
	 * The what value that handler matches for package-size results.
	 */
	private static final int MSG_CACHE_SIZE = 1;

	/**
	 * Bundle key for the PackageStats; handler reads the same literal "PackageStats".
	 */
	private static final String PACKAGE_STATS_KEY = "PackageStats";
	/**
	 * Holds the formatted cache size that handler stores when stats arrive.
	 */
	private String cacheSizeText;

	@Override
	protected View createView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.frag_setting, null);
        initTitleBar(root);
		// Fills every @ViewInject field from root, so it must run before newVersionBadge is
		// touched below.
		ViewUtils.inject(this, root);
		titleView.setText("设置中心");
		//版本状态
		if (PrefsUtils.getBoolean(context, "isVersion", false))
		{
			// The badge is only made visible here; when the preference is false it keeps the
			// visibility the layout gives it.
			newVersionBadge.setVisibility(View.VISIBLE);
		}
		return root;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		//更新版本状态
		refreshVersionStatus();

		settingLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		helperLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);

		// refreshVersionStatus has already run by now, so its offline branch saw a null
		// versionName and wrote nothing; the text set just below fills that gap.
		PackageManager manager = getActivity().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			 versionName = info.versionName;
			versionNumView.setText("当前版本：v"+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG,"获取当前版本号发生异常，异常信息："+e.getMessage());
		}
	}
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
            case R.id.rl_setting:// 设置
                ActivityLauncher.startActivity(context, SettingActivity.class);
                break;
            case R.id.rl_feedback:// 意见反馈
                ActivityLauncher.startActivity(context, FeedbackActivity.class);
                break;
            case R.id.rl_clear:// 清理缓存
                showClearCacheDialog();
				break;
			case R.id.rl_check_version:// 版本更新
				// The preference and both badges are cleared before the network check, so the
				// badge disappears even when the user is offline.
				PrefsUtils.putBoolean2(context, "isVersion", false);
				((HomeActivity) getActivity()).hideSettingBadge();
				newVersionBadge.setVisibility(View.GONE);
				// A network state of 0 takes the branch that shows the bad-network message.
				if (CommonUtils.getNetworkState(context) != 0) {
					if (latestUpdate != null) {
						Intent updateLog = new Intent(context, UpdateActivity.class);
						updateLog.putExtra("updateLog", "最新版本：" + latestUpdate.version
								+ "\n\n更新内容\n" + latestUpdate.updateLog + "\n");
						// Request code 1 is the case onActivityResult handles, installing or
						// downloading once UpdateActivity returns RESULT_OK.
						startActivityForResult(updateLog, 1);
					} else {
						// No update is known yet, so this tap only starts a fresh Umeng query and
						// opens nothing.
						refreshVersionStatus();
					}
				} else {
					showAlertDialog("你当前网络不好，换个地方更新吧^_^");
				}
				break;
            case R.id.rl_helper:// 使用帮助
                ActivityLauncher.startActivity(context, HelpActivity.class);
                break;
            case R.id.rl_about:// 关于
                ActivityLauncher.startActivity(context, AboutActivity.class);
                break;
		}
	}


	/*清理缓存*/
	private void showClearCacheDialog() {
		View view = View.inflate(context, R.layout.alertdialog_ju51, null);
		Button mBtnOk = (Button) view.findViewById(R.id.btn_ok);
		Button mBtnCancle = (Button) view.findViewById(R.id.btn_cancle);
		TextView mTvContent = (TextView) view.findViewById(R.id.alertdialog_content);

		 // The dialog field is also assigned by showUpdateDialog, so opening either dialog
		 // replaces the reference the button listeners dismiss.
		 dialog = new AlertDialog.Builder(context).create();
		dialog.setView(view, 0, 0, 0, 0);
		// 设置提示内容
		mTvContent.setText("是否清空足迹");
		// 设置对话框点击事件
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The image loader's disc cache is cleared first, then the files directly inside
				// the app cache directory.
				imageLoader.clearDiscCache();
				clearCache(context);
				dialog.dismiss();
				CommonUtils.showToast(context, "清理成功");
			}
		});

		mBtnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}


	public void showNewVersionBadge(){
		newVersionBadge.setVisibility(View.VISIBLE);
	}
	/**
	 * Sends a GET with the environment as the Authorization header. The loading dialog is
	 * dismissed on each outcome: code 200, any other code (which also toasts the server's msg),
	 * and request failure.
	 */
	public void checkVersion(String type, String versionCode) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("versionCode", versionCode);
		showLoadingDialog("检查中。。。");
		sendRequest(HttpMethod.GET, AppConstants.CHECK_VERSION_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg) {
				CheckVersionBean versionBean = CacheUtils.parseCachedBean(arg.result, CheckVersionBean.class);
				if (versionBean.code == 200) {
					CheckVersionBean.CheckBean data = versionBean.data;
					String versionCode = data.versionCode;
					String downloadUrl = data.url;

					dismissLoadingDialog();

				} else {
					dismissLoadingDialog();
					CommonUtils.showToast(context, versionBean.msg);
				}

			}

			@Override
			public void onFailure(HttpException e, String arg1) {
				dismissLoadingDialog();
			}
		});

	}

	//检查版本状态
	public void refreshVersionStatus() {
		if (CommonUtils.getNetworkState(context) != 0) {
			UmengUpdateAgent.setDefault();
			// Auto-popup is off, so the listener below decides what the version text shows instead
			// of Umeng opening its own dialog.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.forceUpdate(context);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				// 重写方法
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					// Status 0 with a non-null response counts as an available update; any other
					// result shows "already latest", but only when versionName is known.
					if (updateStatus == 0 && updateInfo != null) {// 有更新
						latestUpdate = updateInfo;
						versionNumView.setText("v" + versionName + "[有新版本可用]");
						versionNumView.setTextColor(Color.RED);
						versionNumView.invalidate();
					} else if (versionName != null && !"".equals(versionName)) {
						versionNumView.setText("v" + versionName + "[已是最新版本]");
					}
				}

			});
		} else {
			if (versionName != null && !"".equals(versionName)) {
				versionNumView.setText("当前版本：v" + versionName);
			}

		}
	}
	/**
	 * Its OK button runs the same install-or-download steps as onActivityResult, after dismissing
	 * the dialog.
	 */
	public void showUpdateDialog(String content) {
		View view = View.inflate(context, R.layout.update_dialog, null);
        Button okBtn = (Button) view.findViewById(R.id.update_id_ok);
        Button cancelBtn = (Button) view.findViewById(R.id.update_id_cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.update_content);
        
        dialog = new AlertDialog.Builder(context).create();
		dialog.setView(view, 0, 0, 0, 0); 
		//设置提示内容
		tvContent.setText(content); 
		//设置对话框点击事件
		okBtn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
					if (latestUpdate != null) {
						// A non-null file means the APK for latestUpdate is already downloaded and
						// can be installed at once; otherwise it is downloaded, but only when a
						// network is available.
						File apkFile = UmengUpdateAgent.downloadedFile(context, latestUpdate);
						if (apkFile != null) {
							UmengUpdateAgent.startInstall(context, apkFile);
						} else {
							if (CommonUtils.getNetworkState(context) != 0) {
								UmengUpdateAgent.startDownload(context, latestUpdate);
							} else {
								showAlertDialog("你当前网络不好，换个地方更新吧^_^");
							}
						}
					}
	            }
	        });
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	/**
	 * 查询cahce size
	 * @param packageName 包名
     */
	public void queryCacheSize(String packageName) {
		PackageManager packageManager = getActivity().getPackageManager();

		PackageStatsObserver packageStatsObserver = new PackageStatsObserver();
		try {

			// getPackageSizeInfo is not public API, so it is looked up by reflection. Any
			// exception is swallowed, and then no callback arrives and no clear-cache dialog is
			// shown.
			Method method = packageManager.getClass().getMethod(
					"getPackageSizeInfo", new Class[] { String.class,
							IPackageStatsObserver.class });

			method.invoke(packageManager, new Object[] { packageName,
					packageStatsObserver });

		} catch (Exception ex) {
		}


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK combined with request code 1 does anything; every other combination is
		// ignored.
		switch (resultCode) {
			case Activity.RESULT_OK:
					switch (requestCode) {
						case 1:// 有版本更新
							if (latestUpdate != null) {
								File apkFile = UmengUpdateAgent.downloadedFile(context, latestUpdate);
								if (apkFile != null) {
									UmengUpdateAgent.startInstall(context, apkFile);
								} else {
									if (CommonUtils.getNetworkState(context) != 0) {
										UmengUpdateAgent.startDownload(context, latestUpdate);
									} else {
										showAlertDialog("你当前网络不好，换个地方更新吧^_^");
									}
								}
							}
							break;
						default:
							break;

					}
				break;
			default:
				;
		}
	}

	/**
	 * Receives the size result from the package manager and forwards it to handler rather than
	 * touching views itself.
	 */
	class PackageStatsObserver extends IPackageStatsObserver.Stub {

		@Override
		public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {

			// Takes a pooled Message already set to MSG_CACHE_SIZE and addressed to handler.
			Message msg = handler.obtainMessage(MSG_CACHE_SIZE);

			Bundle data = new Bundle();
			data.putParcelable(PACKAGE_STATS_KEY, stats);

			msg.setData(data);

			handler.sendMessage(msg);
		}

	}

	/*
		 * 格式化单位
		 */
	public static String formatSize(long size) {
		String hrSize = null;
		// Each branch divides by the unit and truncates to two decimals through string slicing:
		// 1536 gives 1.5f, "1.5"+"000" is "1.5000", the dot is at index 1, substring(0, 3) is
		// "1.50", so the result is "1.50KB". Likewise 5000000 gives 4.7683716, which is cut to
		// "4.76MB". The value is truncated, not rounded.
		if (size >= 1024 * 1024 * 1024) {
			float i = (size / (1024.0f * 1024 * 1024));
			hrSize = (size / (1024.0f * 1024 * 1024) + "000").substring(0,
					(String.valueOf(i).indexOf(".")) + 3)
					+ "GB";
		} else if (size >= 1024 * 1024) {
			float i = (size / (1024.0f * 1024));
			hrSize = size / (1024.0f * 1024) + "000";
			hrSize = hrSize.substring(0, (String.valueOf(i).indexOf(".")) + 3)
					+ "MB";
		} else if (size >= 1024) {
			float i = (size / (1024.0f));
			hrSize = (size / (1024.0f) + "000").substring(0,
					(String.valueOf(i).indexOf(".")) + 3)
					+ "KB";
		} else if (size < 1024) {
			// Sizes under 1024, negatives included, are printed as a whole byte count, for example
			// 500 gives "500B".
			hrSize = Long.toString(size) + "B";
		}
		return hrSize;
	}

	/**
	 * Receives the observer's message and shows the clear-cache dialog in this handler's thread,
	 * not in the binder callback.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case MSG_CACHE_SIZE:

					Bundle data = msg.getData();

					PackageStats stats = data.getParcelable("PackageStats");

					if (stats != null) {
                        // With null stats the previous cacheSizeText is kept, and the dialog below
                        // is still shown.
                        cacheSizeText = formatSize(stats.cacheSize);
					}

					showClearCacheDialog();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
	 * @param context
     */
	public void clearCache(Context context) {
		// Only the app's internal cache directory is cleared; the image loader's disc cache is
		// cleared separately by the dialog's OK button.
		deleteFilesIn(context.getCacheDir());
	}



		/**
		 * Deletes only the direct children. File.delete fails on a non-empty directory, so nested
		 * folders and their contents stay in place.
		 */
		private static void deleteFilesIn(File file) {
		if (file != null && file.exists() && file.isDirectory()) {
			for (File item : file.listFiles()) {
				item.delete();
			}
		}
	}
}
