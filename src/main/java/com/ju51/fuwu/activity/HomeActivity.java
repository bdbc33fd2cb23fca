/*
 * Runs the main screen: a bottom bar of five tabs swaps fragments inside one container, and
 * creation also starts push, sign-in and location work. onCreate injects views, registers two
 * broadcast receivers that require a permission, binds an area service, adds only the first
 * fragment, and then calls initViews. initViews handles a launch category, auto-logs in from saved
 * prefs, fetches the ad switch and schedules a delayed area check. The service's area callback and
 * the delayed handler both compare an area with trialsCity, and they share the areaLocated and
 * cityPopupShown flags. Push broadcasts post a system notification and pass through
 * handleCategory, which updates badges and prefs or ends the session.
 */
package com.ju51.fuwu.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ju51.fuwu.activity.shouye.YouhuiNoticeActivity;
import com.ju51.fuwu.bean.AdSwichBean;
import com.ju51.fuwu.bean.AuthorizationBean;
import com.ju51.fuwu.bean.CardTrialsCityBean;
import com.ju51.fuwu.bean.CardTrialsCityBean.TrialsCityBean;
import com.ju51.fuwu.bean.Ju51AreaListBean.Ju51Bean;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.service.BaiduService;
import com.ju51.fuwu.service.BaiduService.AreaCallback;
import com.ju51.fuwu.service.BaiduService.BaiduLocalBinder;
import com.ju51.fuwu.service.CacheService;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.AppManager;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.fragment.HomeFragment;
import com.ju51.fuwu.view.fragment.MessageFragment;
import com.ju51.fuwu.view.fragment.PersonalFragment;
import com.ju51.fuwu.view.fragment.SettingFragment;
import com.ju51.fuwu.view.fragment.ShopsFragment;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;
import com.vlorpn.push.PushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 应用主界面，展示fragment、处理推送通知
 */
public class HomeActivity extends FragmentActivity implements OnClickListener {

	private final static String TAG = "HomeActivity";

	/**
	 * Request code used when the message tab sends the user to log in; onActivityResult matches it
	 * to reopen that tab.
	 */
	private static final int LOGIN_REQUEST = 1;
	/** The manifest's signature permission that a sender of HomeActivity's broadcasts must hold. */
	private static final String APP_BROADCAST_PERMISSION = "com.jwy.ju51.permission.APP_BROADCAST";

	/**
	 * Static, so every instance shares it. The first back press sets it and a timer clears it 2000
	 * ms later, and a second press within that window exits.
	 */
	private static Boolean exitConfirmed = false;

	@ViewInject(R.id.home_bottom)
	private LinearLayout bottomLayout;

	@ViewInject(R.id.rb_home)
	private RadioButton homeRadio;

	@ViewInject(R.id.rb_shops)
	private RadioButton shopsRadio;

	@ViewInject(R.id.rb_message)
	public RadioButton messageRadio;

	@ViewInject(R.id.rb_personal)
	private RadioButton personalRadio;

	@ViewInject(R.id.rb_setting)
	private RadioButton settingRadio;

	@ViewInject(R.id.iv_message)
	private ImageView messageBadge;

	@ViewInject(R.id.iv_setting)
	private ImageView settingBadge;

	@ViewInject(R.id.rb_group)
	public LinearLayout groupLayout;

	private HomeFragment homeFragment;

	private ShopsFragment shopsFragment;

	private MessageFragment messageFragment;

	private PersonalFragment personalFragment;

	private SettingFragment settingFragment;

	/**
	 * Index order 0 to 4 must match the indices that selectTab and onClick use for the home,
	 * shops, message, personal and setting tabs.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private NotificationReceiver notificationReceiver;

	private BackToHomeReceiver backToHomeReceiver;

	/**
	 * 上下文对象
	 */
	private Context context = this;

	/**
	 * Stays null until loadTrialsCity gets a code 200 response, and both area checks skip while it
	 * is null.
	 */
	private CardTrialsCityBean trialsCity;

	/**
	 * The same connection object is bound in onCreate and unbound in onDestroy or when the area
	 * dialog is cancelled.
	 */
	private ServiceConnection conn = new BaiduServiceConnection();

	class BaiduServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// The cast only works if the bound service returns its local binder, so the service
			// has to run in this process.
			BaiduLocalBinder baiduBinder = (BaiduLocalBinder) service;

			BaiduService baiduService = baiduBinder.getService();

			baiduService.setAreaListener(new AreaCallback() {

				@Override
				public void onAreaChanged(final String jsonArea,
						final Ju51Bean ju51, final String title) {

					// Tells the delayed handler that a live area arrived, so it skips its fallback
					// check based on the saved area.
					areaLocated = true;

					String cachedJsonArea = PrefsUtils.getString(getApplicationContext(),
							"ju51Area", null);

					// TextUtils.equals treats two nulls as equal. A first run with no saved area
					// and a non-null result therefore prompts, and a result that matches the saved
					// JSON does not.
					if (!TextUtils.equals(cachedJsonArea, jsonArea)) {

						showAreaSwitchDialog(jsonArea, ju51, title);

					}

					Ju51Bean currentArea = JsonUtils.fromJson2(jsonArea,
							Ju51Bean.class);

					// The notice page opens only when the ad switch pref is on, the delayed
					// handler has not already opened it, and a non-empty trials list has loaded.
					if (PrefsUtils.getBoolean(context, "isOpen", false)
							&& !cityPopupShown && trialsCity != null
							&& !trialsCity.data.isEmpty()) {
						for (final TrialsCityBean trialsCityBean : trialsCity.data) {
							// A trials city matches only if its name equals the located title and
							// that title is also the one hard-coded city; matches on any other
							// city are ignored.
							if (currentArea.title
									.equals(trialsCityBean.cityName)
									&& currentArea.title.equals("广州市")) {
								Intent detailIntent = new Intent(
										context, YouhuiNoticeActivity.class);
								detailIntent.putExtra("cityPinyin",
										trialsCityBean.cityPinyin);
								ActivityLauncher.startIntent(context, detailIntent);
								// Stops after the first match, so the notice page opens at most
								// once per callback.
								break;
							}
						}
					}
				}

			});

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

	}

	private boolean areaLocated = false;

	private boolean cityPopupShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_home);

		ViewUtils.inject(this);

		ViewUtils.inject(bottomLayout);

		// Registered first and unregistered in onDestroy without a try, which relies on this call
		// always running.
		registerBackToHomeReceiver();

		PushClient.start(getApplicationContext());

		notificationReceiver = new NotificationReceiver(HomeActivity.this);

		// Only broadcasts with this action reach the notification receiver, and the sender must
		// hold APP_BROADCAST_PERMISSION.
		notificationReceiver.registerAction("com.ju51.life.homeActivity");

		Intent serviceIntent = new Intent(this, BaiduService.class);

		// BIND_AUTO_CREATE starts the service if it is not running; the area listener is attached
		// in onServiceConnected.
		bindService(serviceIntent, conn, BIND_AUTO_CREATE);

		// Restores the badges from prefs that handleCategory writes, so a pending badge shows
		// again after a restart.
		if (PrefsUtils.getBoolean(context, "isVersion", false))
			settingBadge.setVisibility(View.VISIBLE);

		if (PrefsUtils.getBoolean(context, "isMsg", false))
			messageBadge.setVisibility(View.VISIBLE);

		homeFragment = new HomeFragment();

		shopsFragment = new ShopsFragment();

		messageFragment = new MessageFragment();

		personalFragment = new PersonalFragment();

		settingFragment = new SettingFragment();

		fragments.add(homeFragment);

		fragments.add(shopsFragment);

		fragments.add(messageFragment);

		fragments.add(personalFragment);

		fragments.add(settingFragment);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// Only the home fragment is added here; showFragment adds each of the others the first
		// time its tab is selected.
		transaction.add(R.id.ll_container, fragments.get(0));

		transaction.commit();

		initViews();

		Proxy.supportWebview(this);

	}

	private void initViews() {

		// A category in the launching intent gets the same handling as a push broadcast. A
		// non-numeric value makes parseInt throw.
		String category = getIntent().getStringExtra("category");

		if (category != null)
			handleCategory(category);

		homeRadio.setOnClickListener(this);

		shopsRadio.setOnClickListener(this);

		messageRadio.setOnClickListener(this);

		personalRadio.setOnClickListener(this);

		settingRadio.setOnClickListener(this);

		// Auto-login runs only if isCancle is not set (category 2004 sets it) and both saved
		// credentials are non-empty.
		if (!PrefsUtils.getBoolean(this.context, "isCancle", false)) {

			String name = PrefsUtils.getString(this.context, "userName", "");

			String password = PrefsUtils.getString(this.context, "password", "");

			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password))
				this.login(name, password);

		}

		loadAdSwitch();

		// The task sleeps 5 s on a worker thread and then posts message 1 to handler, which runs
		// the fallback area check on the main thread.
		new Thread(new DelayedMessageTask()).start();

		// Registers with AppManager so that exitApp from a back-press exit can reach this
		// activity.
		AppManager.getInstance().addActivity(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rb_home:

			selectTab(0);

			break;

		case R.id.rb_shops:

			selectTab(1);

			break;

		case R.id.rb_message:

			// The message tab needs a cached user. Without one, login opens for a result and the
			// current tab stays unchanged.
			if (CacheUtils.getCachedUser(this.context) != null) {

				selectTab(2);

			} else {

				Intent loginIntent = new Intent(this, LoginActivity.class);

				ActivityLauncher.startActivityForResult(this, loginIntent,
						LOGIN_REQUEST);

			}

			break;

		case R.id.rb_personal:

			selectTab(3);

			break;

		case R.id.rb_setting:

			selectTab(4);

			break;

		default:

			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK counts, and the user is checked again before the message tab is shown.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case LOGIN_REQUEST:

				if (CacheUtils.getCachedUser(this.context) != null)
					selectTab(2);

				break;

			default:

				break;
			}

		}

	}

	/**
	 * 底部标签页切换
	 * 
	 * @param tabIndex
	 *            标签页索引
	 */
	public void selectTab(int tabIndex) {

		// 先将标签样式设为默认值
		resetTabStyles();

		// Each case pairs the highlight colour with the "2" icon variant, while resetTabStyles
		// restores grey and the "1" variants. An index outside 0 to 4 resets every tab and shows
		// no fragment.
		switch (tabIndex) {

		case 0:

			homeRadio.setTextColor(Color.parseColor("#FE651F"));

			homeRadio.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.shouye2, 0, 0);

			showFragment(fragments.get(0));

			break;

		case 1:

			shopsRadio.setTextColor(Color.parseColor("#FE651F"));

			shopsRadio.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.shangjia2, 0, 0);

			showFragment(fragments.get(1));

			break;

		case 2:

			messageRadio.setTextColor(Color.parseColor("#FE651F"));

			messageRadio.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.xiaoxi2, 0, 0);

			showFragment(fragments.get(2));

			break;

		case 3:

			personalRadio.setTextColor(Color.parseColor("#FE651F"));

			personalRadio.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.wode2, 0, 0);

			showFragment(fragments.get(3));

			break;

		case 4:

			settingRadio.setTextColor(Color.parseColor("#FE651F"));

			settingRadio.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.shezhi2, 0, 0);

			showFragment(fragments.get(4));

			break;

		default:

			break;
		}
	}

	/**
	 * 重设各标签文字和图标
	 */
	public void resetTabStyles() {

		homeRadio.setTextColor(Color.parseColor("#ff999999"));

		shopsRadio.setTextColor(Color.parseColor("#ff999999"));

		messageRadio.setTextColor(Color.parseColor("#ff999999"));

		personalRadio.setTextColor(Color.parseColor("#ff999999"));

		settingRadio.setTextColor(Color.parseColor("#ff999999"));

		homeRadio.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.shouye1, 0, 0);

		shopsRadio.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.shangjia1, 0, 0);

		messageRadio.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.xiaoxi1, 0, 0);

		personalRadio.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.wode1, 0, 0);

		settingRadio.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.shezhi1, 0, 0);
	}

	/**
	 * 显示fragment
	 * 
	 * @param fragment
	 *            要显示的fragment
	 */
	private void showFragment(Fragment fragment) {

		// Does nothing if the fragment is already visible, so tapping the current tab has no
		// effect.
		if (!fragment.isVisible()) {

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			// Every fragment has onPause called directly and is hidden in the same transaction,
			// including the one about to be shown.
			for (int i = 0; i < fragments.size(); i++) {

				fragments.get(i).onPause();

				transaction.hide(fragments.get(i));

			}

			// A fragment that is already added gets onResume called directly; one that is not yet
			// added is added to the container in this transaction.
			if (fragment.isAdded())
				fragment.onResume();
			else
				transaction.add(R.id.ll_container, fragment);

			// Show comes after the hide loop in the same transaction, so the target ends up
			// visible and all others hidden.
			transaction.show(fragment);

			transaction.commit();

		}

	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Reports the resume to the analytics agent.
		com.umeng.analytics.MobclickAgent.onResume(this);

	}

	@Override
	protected void onStop() {

		super.onStop();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			// Back is routed in this order: the home search if it is visible, then the shops
			// fragment if it is added, otherwise the exit check. Hiding never removes a fragment,
			// so once the shops tab has been opened, back goes to the shops handler from then on.
			if (homeFragment.homeSearch.getVisibility() == View.VISIBLE) {

				homeFragment.onKeyDown(keyCode, event);

			} else if (shopsFragment.isAdded()) {

				shopsFragment.handleBackKey(keyCode, event);

			} else {

				exitOnBackPress();

			}

			break;

		default:

			break;

		}

		// Returns false for every key, so the event is reported as not consumed.
		return false;
	}

	public void exitOnBackPress() {

		// Example: a press at 0 s arms the flag, a press at 1.5 s exits, and a press at 2.5 s arms
		// the flag again.
		if (exitConfirmed == false) {
			exitConfirmed = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// The Timer runs its task on its own background thread; the flag it resets is a static
			// field.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					exitConfirmed = false; // 2秒后设置成false
				}
			}, 2000);
		} else {
			AppManager.getInstance().exitApp();
		}
	}

	/**
	 * 处理点击通知推送，跳转到对应页面
	 * 
	 * @param category
	 *            收到的通知类别
	 */
	private void handleCategory(String category) {

		// A category code matching no case is parsed and then ignored.
		switch (Integer.parseInt(category)) {

		// The badge and isMsg are set for this case and the next two. The pane-specific dot is
		// drawn only if the message fragment is added; otherwise the isSystemMsg pref carries it.
		case 2000:

			messageBadge.setVisibility(View.VISIBLE);

			PrefsUtils
					.putBoolean2(context, "isMsg", true);

			PrefsUtils.putBoolean2(context,
					"isSystemMsg", true);

			if (messageFragment.isAdded())
				messageFragment.showSystemDot();

			break;

		// Same as 2000 but for the shop message dot and the isShopMsg pref.
		case 2001:

			messageBadge.setVisibility(View.VISIBLE);

			PrefsUtils
					.putBoolean2(context, "isMsg", true);

			PrefsUtils.putBoolean2(context,
					"isShopMsg", true);

			if (messageFragment.isAdded())
				messageFragment.showShopDot();

			break;

		// Shows only the message badge, with no pane-specific pref.
		case 2002:

			messageBadge.setVisibility(View.VISIBLE);

			PrefsUtils
					.putBoolean2(context, "isMsg", true);

			break;

		// Sets the settings badge and isVersion, which onCreate reads on the next start.
		case 2003:

			settingBadge.setVisibility(View.VISIBLE);

			if (settingFragment.isAdded())
				settingFragment.showNewVersionBadge();

			PrefsUtils
					.putBoolean2(context, "isVersion", true);

			break;

		// 账号在另一台设备登录
		case 2004:

			// Clears the saved user, sets isCancle so initViews skips auto-login, stops push, and
			// then asks the user to log in again.
			PrefsUtils.putString2(context, "user",
					null);

			PrefsUtils
					.putBoolean2(context, "isCancle", true);

			PushClient.stop(
					getApplicationContext());

			showKickedOutDialog();

			break;

		}

	}

	/**
	 * 异地登录后弹出对话框，提示用户修改密码并跳转到登录页
	 */
	private void showKickedOutDialog() {

		View view = View.inflate(context, R.layout.alertdialog_single, null);

		Button confirmButton = (Button) view.findViewById(R.id.btn_ok);

		TextView contentText = (TextView) view
				.findViewById(R.id.alertdialog_content);

		contentText.setText("您的账号在另一台设备登录,请及时修改密码");

		// Built on the application context and shown as a system-alert window, so it needs the
		// system-alert-window permission rather than an activity window.
		final AlertDialog dialog = new AlertDialog.Builder(
				getApplicationContext()).create();

		// Both flags are off, so the dialog closes only through the button, which also opens
		// login.
		dialog.setCanceledOnTouchOutside(false);

		dialog.setView(view, 0, 0, 0, 0);

		dialog.setCancelable(false);

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				ActivityLauncher.startActivity(context,
						LoginActivity.class);

			}

		});

		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		dialog.show();

	}

	/**
	 * 提交用户名和密码，登录并获得用户对象
	 * 
	 * @param name
	 *            用户名
	 * @param password
	 *            用户密码
	 */
	public void login(final String name, final String password) {

		HttpUtils utils = new HttpUtils();

	    // If the proxy SDK reports an address, the HTTP client routes through it. loadAdSwitch and
	    // loadTrialsCity repeat this setup.
	    if (com.mato.sdk.proxy.Proxy.getAddress() != null) {

			HttpHost proxy = new HttpHost(com.mato.sdk.proxy.Proxy.getAddress().getHost(),
					com.mato.sdk.proxy.Proxy.getAddress().getPort());

			utils.getHttpClient().getParams()
					.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

		}

		RequestParams requestParams = new RequestParams();

		// The header carries whatever token string AppConstants.currentEnvironment holds at the
		// time of the call.
		requestParams.addHeader("Authorization", AppConstants.currentEnvironment);

		requestParams.addBodyParameter("userName", name);

		requestParams.addBodyParameter("password", password);

		utils.send(HttpRequest.HttpMethod.POST, AppConstants.LOGIN_URL, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {

				// Only an "Unauthorized" failure starts token recovery; every other failure is
				// dropped silently.
				if ("Unauthorized".equals(msg)) {

					String requestUrl = AppConstants.TOKEN_URL;

					// Reads the cached token response stored in a per-URL cache database under the
					// token URL as the key.
					CacheDbHelper helper = new CacheDbHelper(context, CacheDbHelper.getFileName(requestUrl), null, 1);

					SQLiteDatabase db = helper.getReadableDatabase();

					Cursor cursor = db.query(CacheDbHelper.TABLE_NAME,

					new String[] { "VALUE" }, "KEY = ?", new String[] { requestUrl }, null, null, null);

					if (cursor.moveToNext()) {

						Log.i(TAG, "enter authorization cache model");

						String cacheResult = cursor.getString(0);

						cursor.close();

						db.close();

						helper.close();

						AuthorizationBean authorization = JsonUtils.fromJson2(cacheResult, AuthorizationBean.class);

						// Builds the header value from the cached token; for example an
						// access_token of "abc" gives "OAuth2 abc".
						String cachedEnvironment = "OAuth2 " + authorization.access_token;

						// The retry runs only if the cached header differs from the current one. A
						// second Unauthorized after adopting the same token therefore does not
						// recurse again.
						boolean tokenChanged = !TextUtils.equals(cachedEnvironment, AppConstants.currentEnvironment);

						AppConstants.currentEnvironment = cachedEnvironment;

						// CacheService is started whenever a cached token is found, whether or not
						// it changed.
						ActivityLauncher.startService(context, CacheService.class);

						if (tokenChanged)
							login(name, password);

					} else {

						// With no cached row, the cursor, database and helper are still closed and
						// no retry happens.
						cursor.close();

						db.close();

						helper.close();

					}

				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Log.i(TAG, responseInfo.result);

				// A code of 200 means success; any other code shows the server message.
				UserLogin userLogin = CacheUtils.parseCachedBean(responseInfo.result, UserLogin.class);

				if (userLogin.code == 200) {

					// The user is kept in the application object and in prefs as JSON, and push is
					// bound to its userId.
					UserLogin.User user = userLogin.data;

					((MyApplacation) getApplication()).setUser(user);

					((MyApplacation) getApplication()).setUserName(name);

					((MyApplacation) getApplication()).setPassword(password);

					PrefsUtils.putString2(context, "user",
							JsonUtils.toJson2(userLogin.data));

					PushClient.bindUser(getApplicationContext(), user.userId);

				} else {

					CommonUtils.showMessage(context, userLogin.msg);

				}

			}

		});

	}

	/**
	 * 隐藏设置页小红圆点
	 */
	public void hideSettingBadge() {

		// Only hides the view. The isVersion pref is untouched, so onCreate shows the badge again
		// on the next launch while the pref is true.
		settingBadge.setVisibility(View.GONE);

	}

	/**
	 * Only hides the view; isMsg stays as it is and decides the badge on the next onCreate.
	 */
	public void hideMsgDot() {

		messageBadge.setVisibility(View.GONE);

	}

	public void showMsgDot() {

		messageBadge.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示定位结果弹出框
	 * 
	 * @param areaJson
	 *            定位城市json
	 * @param area
	 *            定位城市
	 * @param areaName
	 *            定位城市名称
	 */
	private void showAreaSwitchDialog(final String areaJson, final Ju51Bean area,
			final String areaName) {

		// Inflated with the application context and shown as a system-alert window, like the
		// kicked-out dialog.
		View view = View.inflate(getApplication(),
				R.layout.alertdialog_ju51, null);

		Button confirmButton = (Button) view.findViewById(R.id.btn_ok);

		Button cancleButton = (Button) view.findViewById(R.id.btn_cancle);

		TextView text = (TextView) view.findViewById(R.id.alertdialog_content);

		final AlertDialog dialog = new AlertDialog.Builder(getApplicationContext())

				.create();

		dialog.setView(view, 0, 0, 0, 0);

		text.setText("当前定位为" + areaName + ",是否切换？");

		confirmButton.setText("切换");

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Saving the JSON here means a later callback with the same area no longer
				// prompts.
				PrefsUtils.putString2(getApplicationContext(), "ju51Area", areaJson);

				((MyApplacation) getApplication()).setSelectedProvince(area);

				homeFragment.locationText.setText(areaName);

				dialog.dismiss();

			}

		});

		cancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}

		});

		// Runs only when the dialog is cancelled, such as with back, not when a button dismisses
		// it. After this unbind, the unbind in onDestroy throws IllegalArgumentException, which is
		// caught there.
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				unbindService(conn);

			}

		});

		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		dialog.show();

	}

	/**
	 * 加载免费购开关
	 */
	private void loadAdSwitch() {

		HttpUtils utils = new HttpUtils();

		if (com.mato.sdk.proxy.Proxy.getAddress() != null) {

			HttpHost proxy = new HttpHost(com.mato.sdk.proxy.Proxy.getAddress().getHost(),
					com.mato.sdk.proxy.Proxy.getAddress().getPort());

			utils.getHttpClient().getParams()
					.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

		}

		RequestParams requestParams = new RequestParams();

		requestParams.addHeader("Authorization", AppConstants.currentEnvironment);

		utils.send(HttpRequest.HttpMethod.GET, AppConstants.AD_SWITCH_URL, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				AdSwichBean adSwich = CacheUtils.parseCachedBean(responseInfo.result, AdSwichBean.class);

				// A value of 1 loads the trials list and sets isOpen, 0 clears isOpen, and any
				// other value or a non-200 code leaves the pref from an earlier run in place.
				if (adSwich.code == 200) {

					if (adSwich.data.adSwich == 1) {

						loadTrialsCity();

						PrefsUtils.putBoolean2(context, "isOpen", true);

					} else if (adSwich.data.adSwich == 0) {

						PrefsUtils.putBoolean2(context, "isOpen", false);

					}

				}

			}

		});

	}

	/**
	 * 加载限免城市数据，以便在获取到定位城市后决定是否跳入限免
	 */
	private void loadTrialsCity() {

		HttpUtils utils = new HttpUtils();

		if (com.mato.sdk.proxy.Proxy.getAddress() != null) {

			HttpHost proxy = new HttpHost(com.mato.sdk.proxy.Proxy.getAddress().getHost(),
					com.mato.sdk.proxy.Proxy.getAddress().getPort());

			utils.getHttpClient().getParams()
					.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

		}

		RequestParams requestParams = new RequestParams();

		requestParams.addHeader("Authorization", AppConstants.currentEnvironment);

		utils.send(HttpRequest.HttpMethod.GET, AppConstants.TRIALS_CITY_URL, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				CardTrialsCityBean trialsCityBean = CacheUtils.parseCachedBean(responseInfo.result, CardTrialsCityBean.class);

				// Only a code 200 response replaces trialsCity, so a failed request leaves it null
				// or at its previous value.
				if (trialsCityBean.code == 200) {

					trialsCity = trialsCityBean;

				}

			}

		});

	}

	@Override
	protected void onDestroy() {

		unregisterReceiver(backToHomeReceiver);

		try {
			// A try is used because registerAction swallows registration errors, so this receiver
			// may never have been registered.
			unregisterReceiver(notificationReceiver);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
		}

		try {
			// Also throws if the area dialog's cancel already unbound the connection.
			unbindService(conn);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Exception : " + e.getMessage());
		}

		super.onDestroy();

	}

	/**
	 * Turns each matching push broadcast into a system notification and also applies its category
	 * at once. Title, message and category come from the intent extras.
	 */
	class NotificationReceiver extends BroadcastReceiver {
		private Context context;
		private String title;
		private String message;
		private String category;
		private PendingIntent pi;
		/**
		 * Seeded with the current time. Each push draws new random values for both the
		 * PendingIntent request code and the notification id, so notifications do not replace each
		 * other.
		 */
		private Random random = new Random(System.currentTimeMillis());

		public NotificationReceiver(Context c) {
			context = c;
		}

		public void registerAction(String action) {
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(action);
				// Registered on the context passed in, which is this activity.
				context.registerReceiver(this, filter, APP_BROADCAST_PERMISSION, null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			title = bundle.getString("title");
			message = bundle.getString("message");
			category = bundle.getString("category");

			NotificationManager manager = (NotificationManager) HomeActivity.this
					.getSystemService(NOTIFICATION_SERVICE);
			Notification n = new Notification();
			long when = System.currentTimeMillis();
			n.icon = R.drawable.juwuyoutubiao;
			n.tickerText = message;
			// DEFAULT_ALL turns on default sound, vibration and lights; the sound is then replaced
			// with a specific internal media URI.
			n.defaults = Notification.DEFAULT_ALL;
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			n.when = when;

			Uri uri = Uri.withAppendedPath(
					MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "16");
			n.sound = uri;

			// Tapping the notification opens NotificationActivity with the same category extra.
			Intent intent2 = new Intent(HomeActivity.this,
					NotificationActivity.class);
			intent2.putExtra("category", category);
			pi = PendingIntent.getActivity(HomeActivity.this,
					random.nextInt(), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			n.setLatestEventInfo(HomeActivity.this, title, message, pi);
			manager.notify(random.nextInt(), n);

			// Applied on receipt as well, so badges and prefs update before the user taps the
			// notification.
			handleCategory(category);
		}

	}

	/**
	 * Gives the area service 5 s to report before the handler falls back to the saved area.
	 */
	public class DelayedMessageTask implements Runnable {

		@Override
		public void run() {

			try {

				Thread.sleep(5000);

				Message msg = new Message();

				msg.what = 1;

				handler.sendMessage(msg);

			} catch (InterruptedException e) {

				Log.e(TAG, "Exception : "
						+ e.getMessage());

			}

		}

	}

	/**
	 * Built on the main thread during construction, so handleMessage runs on the main thread's
	 * looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:

				// The fallback runs only if no live area has arrived yet, and it uses the saved
				// area JSON.
				if (!areaLocated) {

					String cachedJsonArea = PrefsUtils.getString(getApplicationContext(), "ju51Area", null);

					if (cachedJsonArea != null) {

						Ju51Bean cachedArea = JsonUtils.fromJson2(cachedJsonArea, Ju51Bean.class);

						if (PrefsUtils.getBoolean(
								context, "isOpen", false)
								&& trialsCity != null
								&& !trialsCity.data.isEmpty()) {
							for (final TrialsCityBean city : trialsCity.data) {
								// Uses the same rule as the live callback: the saved title must
								// equal the city name and the hard-coded title.
								if (cachedArea.title.equals(city.cityName)
										&& cachedArea.title.equals("广州市")) {

									// Set before launching, so a later live area callback does not
									// open the notice page a second time.
									cityPopupShown = true;

									Intent detailIntent = new Intent(
											context, YouhuiNoticeActivity.class);
									detailIntent.putExtra("cityPinyin",
											city.cityPinyin);
									ActivityLauncher.startIntent(context, detailIntent);

									break;
								}
							}
						}

					}

				}

				break;

			}

		}

	};

	private void registerBackToHomeReceiver() {

		backToHomeReceiver = new BackToHomeReceiver();

		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("back_to_home_action");

		// Registered on the activity with the same permission, so only holders of
		// APP_BROADCAST_PERMISSION can trigger the switch to the home tab.
		registerReceiver(backToHomeReceiver, intentFilter, APP_BROADCAST_PERMISSION, null);

	}

	private class BackToHomeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("back_to_home_action".equals(intent.getAction())) {

				// Switches to the home tab 50 ms later on the main-thread handler rather than
				// inside onReceive.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						selectTab(0);

					}

				}, 50);

			}

		}

	}

}
