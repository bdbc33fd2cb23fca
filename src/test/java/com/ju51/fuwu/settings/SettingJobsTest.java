/*
 * Drives the personal and settings tabs of HomeActivity and the screens they open, checking views,
 * dialogs, toasts, started Intents, cached settings and the server's copy of them. tab launches a
 * fresh home screen, clicks a tab's radio button and idles the main looper so the tab's content is
 * in place. open adds a row click and uses AppTest's next to launch the screen that row started.
 * serverSettings reads the server's state back through MessageJobsTest.call. Login state comes
 * from AppTest's logIn or the stored "user" preference, and it must be set before the screen is
 * launched, because the screens read it when created.
 */
package com.ju51.fuwu.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.activity.shezhi.AboutActivity;
import com.ju51.fuwu.activity.shezhi.FeedbackActivity;
import com.ju51.fuwu.activity.shezhi.HelpActivity;
import com.ju51.fuwu.activity.shezhi.SettingActivity;
import com.ju51.fuwu.activity.shezhi.UpdateActivity;
import com.ju51.fuwu.activity.wode.ApplyActivity;
import com.ju51.fuwu.bean.SettingInfoBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.ShareBoardDialog;
import com.jwy.ju51.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.ju51.fuwu.messages.MessageJobsTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab's shop application and invitation, and the settings tab's jobs. */
public class SettingJobsTest extends AppTest {

	/**
	 * A new HomeActivity is launched on every call, so login state and preferences set earlier in
	 * the test are read when it is created.
	 */
	private static HomeActivity tab(int radio) {
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(radio).performClick();
		// Idling runs the tasks posted by the tab switch. Without it, rows of the new tab may not
		// be found yet.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/**
	 * Generic in the screen class, so callers get the started activity already typed; the row must
	 * start exactly that screen.
	 */
	private static <T extends Activity> T open(int radio, int row, Class<T> screen) {
		HomeActivity home = tab(radio);
		home.findViewById(row).performClick();
		return next(home, screen);
	}

	/**
	 * The call is synchronous, so the returned data object shows what the server holds at this
	 * moment for that user.
	 */
	private static JSONObject serverSettings(String userId) throws Exception {
		return new JSONObject(call("GET", AppConstants.PHONE_PERSONAL_SYSTEM_SETTINGS_URL + "?userId=" + userId)).getJSONObject("data");
	}

	/**
	 * The cast lets switches be toggled with performClick and read with isChecked.
	 */
	private static CompoundButton view(Activity a, int id) {
		return (CompoundButton) a.findViewById(id);
	}

	// ---- apply to open a shop

	@Test
	public void applyToOpenAShopShowsTheServicePhoneAndCallsIt() {
		HomeActivity home = tab(R.id.rb_personal);
		// With nobody logged in, the apply entry is visible.
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_shenqin).getVisibility());
		home.findViewById(R.id.ll_apply).performClick();
		ApplyActivity apply = next(home, ApplyActivity.class);
		TextView label = apply.findViewById(R.id.tv_apply);
		// The service phone comes from the server, so the label is polled until it carries the
		// prefix followed by the number.
		waitFor("the service phone", () -> label.getText().toString().equals("申请开店 400-800-5151"));
		apply.findViewById(R.id.ll_apply_phone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("400-800-5151", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
		// OK starts an ACTION_CALL with a tel: URI built from the dialog's number, and it also
		// dismisses the dialog.
		dialog.findViewById(R.id.btn_ok).performClick();
		Intent call = shadowOf(apply).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-800-5151", call.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void applyEntryIsForCustomersAndPublishingForPublishers() {
		logIn("wangwu", "123456");
		HomeActivity home = tab(R.id.rb_personal);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_shenqin).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.ll_send).getVisibility());
		// A second account logs in and the tab is relaunched. The two entries swap, which shows
		// they are chosen from the stored user when the tab is built.
		logIn("zhangsan", "123456");
		home = tab(R.id.rb_personal);
		assertEquals(View.GONE, home.findViewById(R.id.ll_shenqin).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_send).getVisibility());
	}

	// ---- invite friends

	@Test
	public void inviteFriendsShowsTheQrCodeAndSharesBySms() {
		HomeActivity home = tab(R.id.rb_personal);
		home.findViewById(R.id.ll_add_friends).performClick();
		AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(R.drawable.add_friends_qr_code,
				shadowOf(((android.widget.ImageView) shadowOf(qr).getView()).getDrawable()).getCreatedFromResId());
		// The negative button is the share action. After idling, the share board is the latest
		// dialog.
		qr.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog board = ShadowDialog.getLatestDialog();
		assertTrue(board instanceof ShareBoardDialog && board.isShowing());
		board.findViewById(R.id.custom_share_board_sms).performClick();
		// Sharing reports by toast asynchronously. The board is closed only once that has
		// happened.
		waitFor("the share", () -> "分享成功.".equals(lastToast()));
		assertFalse(board.isShowing());
	}

	// ---- preferences

	@Test
	public void reviewTipsGoToTheServerTheOtherSettingsStayOnThePhone() throws Exception {
		// The user id is kept so the server's copy of the settings can be read at the end.
		String userId = logIn("zhangsan", "123456").userId;
		SettingActivity setting = open(R.id.rb_setting, R.id.rl_setting, SettingActivity.class);
		CompoundButton review = view(setting, R.id.switch_reviewTips), system = view(setting, R.id.switch_systemMessage),
				sliding = view(setting, R.id.switch_detailPageSlidingScreen);
		// A fresh user starts with all three switches on.
		assertTrue(review.isChecked() && system.isChecked() && sliding.isChecked());
		review.performClick();
		// The test waits for the server's success toast before touching the other switches, so its
		// request has finished before the cache is read.
		waitFor("the server's answer", () -> "修改成功".equals(lastToast()));
		system.performClick();
		sliding.performClick();
		SettingInfoBean.SettingInfo kept = CacheUtils.getCachedSettings(setting);
		// The cache holds all three switches off.
		assertFalse(kept.reviewTips || kept.systemMessage || kept.detailPageSlidingScreen);
		JSONObject onServer = serverSettings(userId);
		assertFalse(onServer.getBoolean("reviewTips"));
		// The server changed only reviewTips. The other two are still true there, so those taps
		// never left the phone.
		assertTrue(onServer.getBoolean("systemMessage") && onServer.getBoolean("detailPageSlidingScreen"));
	}

	@Test
	public void reviewTipsWhileLoggedOutAskForLoginThenShowTheServersValue() throws Exception {
		SettingActivity setting = launch(SettingActivity.class);
		CompoundButton review = view(setting, R.id.switch_reviewTips);
		// the login screen is left without logging in: the tap is undone
		review.performClick();
		// With no stored user, tapping the review switch starts LoginActivity for a result instead
		// of sending anything.
		Intent ask = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), ask.getComponent().getClassName());
		LoginActivity login = launch(LoginActivity.class, ask);
		login.finish();
		// receiveResult delivers onActivityResult. A login finished without logging in gives a
		// non-OK code, so the switch goes back to checked.
		shadowOf(setting).receiveResult(ask, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(review.isChecked());
		// logging in takes the server's value and sends nothing
		review.performClick();
		ask = shadowOf(setting).getNextStartedActivityForResult().intent;
		LoginActivity login2 = launch(LoginActivity.class, ask);
		((EditText) login2.findViewById(R.id.login_username)).setText("lisi");
		((EditText) login2.findViewById(R.id.login_password)).setText("123456");
		login2.findViewById(R.id.login_login_button).performClick();
		waitFor("the login", login2::isFinishing);
		// The result data is null, so the screen can only go by the result code and the user the
		// login cached.
		shadowOf(setting).receiveResult(ask, shadowOf(login2).getResultCode(), null);
		assertTrue(review.isChecked());
		// The server still holds true, so nothing was sent: the switch shows the server's value,
		// not the tapped one.
		assertTrue(serverSettings(CacheUtils.getCachedUser(setting).userId).getBoolean("reviewTips"));
		// when the server's value is the tapped one, the next tap is sent
		PrefsUtils.putString2(setting, "user", null);
		call("POST", AppConstants.REVIEW_TIPS_URL + "?userId=1002&reviewTips=false");
		review.performClick();
		ask = shadowOf(setting).getNextStartedActivityForResult().intent;
		// This time the login happens through the helper while the login screen is still open. The
		// test waits until the cached settings show the server's false and only then delivers
		// RESULT_OK.
		logIn("lisi", "123456");
		waitFor("the user's settings", () -> !CacheUtils.getCachedSettings(setting).reviewTips);
		shadowOf(setting).receiveResult(ask, Activity.RESULT_OK, null);
		// The switch takes the server's false, which here equals the tapped value.
		assertFalse(review.isChecked());
		// The toasts are reset so the wait below cannot match the earlier success toast.
		ShadowToast.reset();
		review.performClick();
		waitFor("the change", () -> "修改成功".equals(lastToast()));
		// The next tap turns the switch to true, differing from the server's false, so it is sent
		// and the server ends with true.
		assertTrue(serverSettings("1002").getBoolean("reviewTips"));
	}

	@Test
	public void reviewTipsRefusedByTheServerAreNotKept() {
		// A stored user with an id the server does not know makes the server refuse the change
		// with an error toast.
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "user", "{\"userId\":\"9999\",\"userName\":\"nobody\"}");
		SettingActivity setting = launch(SettingActivity.class);
		view(setting, R.id.switch_reviewTips).performClick();
		waitFor("the server's answer", () -> "用户不存在".equals(lastToast()));
		// A refused change leaves no cached settings at all: null, not a partial copy.
		assertNull(CacheUtils.getCachedSettings(setting));
	}

	// ---- feedback

	@Test
	public void feedbackIsSentOnceItHasContent() {
		FeedbackActivity feedback = open(R.id.rb_setting, R.id.rl_feedback, FeedbackActivity.class);
		EditText content = feedback.findViewById(R.id.edt_feedback_info), mobile = feedback.findViewById(R.id.edt_mobile);
		mobile.setText("13912345678");
		feedback.findViewById(R.id.btn_ok).performClick();
		// Content is validated before the mobile number: with a valid number and empty content,
		// the empty-feedback toast shows.
		assertEquals("反馈信息不能为空", lastToast());
		content.setText("分类里找不到搬家服务");
		// The counter shows how many characters were typed. The ten-character sentence gives 10.
		assertEquals("10", ((TextView) feedback.findViewById(R.id.tv_shezhi_count)).getText().toString());
		feedback.findViewById(R.id.btn_ok).performClick();
		waitFor("the server's answer", () -> "发送成功".equals(lastToast()));
		// On the server's success the screen finishes itself.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void feedbackNeedsAValidMobileAndAtMost200Characters() {
		FeedbackActivity feedback = launch(FeedbackActivity.class);
		EditText content = feedback.findViewById(R.id.edt_feedback_info), mobile = feedback.findViewById(R.id.edt_mobile);
		View ok = feedback.findViewById(R.id.btn_ok);
		content.setText("好用");
		ok.performClick();
		// The checks run in order: empty mobile, then the mobile's format, then the content's
		// length.
		assertEquals("手机号码不能为空", lastToast());
		mobile.setText("1391234");
		ok.performClick();
		assertEquals("手机号码格式不正确", lastToast());
		mobile.setText("13912345678");
		// new char[201] holds 201 null characters, and replace turns them into 201 copies of one
		// character. That is one over the 200 limit, so the send is refused and the screen stays
		// open.
		content.setText(new String(new char[201]).replace('\0', '好'));
		ok.performClick();
		assertEquals("字数超过了", lastToast());
		assertFalse(feedback.isFinishing());
	}

	// ---- new version

	@Test
	public void checkVersionClearsTheBadgeAndFindsNoNewerVersion() {
		// A true isVersion flag marks a pending new version, which shows the badge.
		PrefsUtils.putBoolean2(RuntimeEnvironment.getApplication(), "isVersion", true);
		HomeActivity home = tab(R.id.rb_setting);
		TextView version = home.findViewById(R.id.frag_setting_tag_version_num);
		waitFor("the version status", () -> version.getText().toString().endsWith("[已是最新版本]"));
		// The automatic check at startup finds no newer version but leaves the badge visible. Only
		// the check tapped below clears it.
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_new).getVisibility());
		// The label is emptied so the second wait proves the tapped check rewrote it.
		version.setText("");
		home.findViewById(R.id.rl_check_version).performClick();
		waitFor("the version status", () -> version.getText().toString().endsWith("[已是最新版本]"));
		assertEquals(View.GONE, home.findViewById(R.id.iv_new).getVisibility());
		assertFalse(PrefsUtils.getBoolean(home, "isVersion", true));
		// The flag is written false, and no update screen is started because there is nothing
		// newer.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void checkVersionOfflineAsksToTryElsewhere() {
		HomeActivity home = tab(R.id.rb_setting);
		// With no active network, the tapped check shows the offline alert instead of asking the
		// server.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.rl_check_version).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("你当前网络不好，换个地方更新吧^_^", ((TextView) alert.findViewById(R.id.alertdialog_content)).getText().toString());
	}

	@Test
	public void updateScreenShowsTheLogAndAnswersOkOnlyForUpdate() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("updateLog", "最新版本：2.0");
		UpdateActivity update = launch(UpdateActivity.class, intent);
		assertEquals("最新版本：2.0", ((TextView) update.findViewById(R.id.update_content)).getText().toString());
		update.findViewById(R.id.update_id_ok).performClick();
		// Only the update button answers RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
		// The first instance has finished, so a second launch with the same Intent tests cancel.
		update = launch(UpdateActivity.class, intent);
		update.findViewById(R.id.update_id_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(update).getResultCode());
	}

	// ---- clear the cache

	@Test
	public void clearCacheEmptiesTheCacheFolderOnlyWhenConfirmed() throws Exception {
		HomeActivity home = tab(R.id.rb_setting);
		File cached = new File(home.getCacheDir(), "page.tmp");
		// createNewFile returns false if the file already exists, and in that case the later
		// assertions would prove nothing.
		assertTrue(cached.createNewFile());
		home.findViewById(R.id.rl_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
		// Cancel leaves the cache folder untouched.
		assertTrue(cached.exists());
		home.findViewById(R.id.rl_clear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否清空足迹", ((TextView) confirm.findViewById(R.id.alertdialog_content)).getText().toString());
		confirm.findViewById(R.id.btn_ok).performClick();
		// The deletion is synchronous: the file is gone right after the confirm click, and a toast
		// follows.
		assertFalse(cached.exists());
		assertEquals("清理成功", lastToast());
	}

	// ---- help and about

	@Test
	public void helpAndAboutShowTheServersPages() {
		HelpActivity help = open(R.id.rb_setting, R.id.rl_helper, HelpActivity.class);
		WebView helpPage = help.findViewById(R.id.wb_help);
		// Pages load asynchronously, so the last loaded URL is polled until it is WEB_BASE_URL
		// plus /help.
		waitFor("the help page", () -> (AppConstants.WEB_BASE_URL + "/help").equals(shadowOf(helpPage).getLastLoadedUrl()));
		// open launches a second HomeActivity for the about row.
		AboutActivity about = open(R.id.rb_setting, R.id.rl_about, AboutActivity.class);
		WebView aboutPage = about.findViewById(R.id.wb_about);
		waitFor("the about page", () -> (AppConstants.WEB_BASE_URL + "/about").equals(shadowOf(aboutPage).getLastLoadedUrl()));
	}
}
