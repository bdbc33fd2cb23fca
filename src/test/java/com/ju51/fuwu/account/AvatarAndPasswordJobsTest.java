/*
 * Robolectric tests drive HomeActivity's personal tab to change the avatar and the password, then
 * check each change against the test server. For the avatar, a gallery pick is fed back as a file
 * Uri. The crop request it produces is launched by hand and saved, which uploads the picture, and
 * the crop result is handed back to the home screen. For the password, a check dialog must accept
 * the current password before SettingPasswordActivity opens, and newPassword fills that screen.
 * The helpers chain in order: personalTab first, then pickFromGallery or passwordCheck on the home
 * screen it returns.
 */
package com.ju51.fuwu.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.messages.MessageJobsTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.activity.wode.SettingPasswordActivity;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.information.CropImageActivity;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import static com.ju51.fuwu.account.RegisterJobsTest.tapFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Changing my avatar and my password. */
public class AvatarAndPasswordJobsTest extends AppTest {

	/**
	 * Every flow here starts from this helper. The photo view is polled for because the personal
	 * tab's views may not exist right after the click.
	 */
	static HomeActivity personalTab() {
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.rb_personal).performClick();
		waitFor("the personal tab", () -> home.findViewById(R.id.iv_personal_photo) != null);
		return home;
	}

	/** The avatar button's popup, then its gallery row: the picker is asked for a picture. */
	static ShadowActivity.IntentForResult pickFromGallery(HomeActivity home) {
		home.findViewById(R.id.iv_personal_photo).performClick();
		// The photo click opens a popup window, and its gallery row is found through the latest
		// popup the shadow application recorded.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_gallery).performClick();
		// The shadow records the pick request instead of starting a picker, so returning it lets
		// the caller answer it with receiveResult.
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		return pick;
	}

	@Test
	public void changeAvatarFromGallery() throws Exception {
		logIn("zhangsan", "123456");
		HomeActivity home = personalTab();
		File picture = new File(home.getCacheDir(), "me.png");
		// Writes a real 320x240 PNG, so the picked Uri points at a file that can be read and
		// cropped.
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picture);
		// Answering the pick makes the home screen request a crop, with the picture's path in the
		// "path" extra.
		shadowOf(home).receiveResult(pickFromGallery(home).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult cropAsk = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(picture.getPath(), cropAsk.intent.getStringExtra("path"));
		// The requested crop screen is only recorded, so it is launched here with that same
		// intent.
		CropImageActivity crop = launch(CropImageActivity.class, cropAsk.intent);
		crop.findViewById(R.id.gl_modify_avatar_rotate_right).performClick();
		crop.findViewById(R.id.gl_modify_avatar_save).performClick();
		// Saving uploads the picture and finishes the crop screen, so isFinishing marks the end of
		// the upload.
		waitFor("the upload", crop::isFinishing);
		String logo = CacheUtils.getCachedUser(crop).logo;
		// The cached user's logo becomes a server path under /upload/avatar/.
		assertTrue(logo, logo.startsWith("/upload/avatar/"));
		try (java.io.InputStream served = new URL(AppConstants.IMAGE_BASE_URL + logo).openStream()) {
			// Reading at least one byte from IMAGE_BASE_URL plus the logo path shows the uploaded
			// picture is served.
			assertTrue(served.read() >= 0);
		}
		// back on the personal tab the cropped picture shows
		shadowOf(home).receiveResult(cropAsk.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// The instrumentation is read from the activity's mInstrumentation field by reflection, so
		// a real pause and resume can be replayed and the tab reloads the avatar.
		Instrumentation system = ReflectionHelpers.getField(home, "mInstrumentation");
		system.callActivityOnPause(home);
		system.callActivityOnResume(home);
		waitFor("the new avatar", () -> ((ImageView) home.findViewById(R.id.iv_touxiang)).getDrawable() instanceof BitmapDrawable);
		// A fresh login returns the same logo, so the change is stored on the server and not only
		// in the cache.
		assertEquals(logo, logIn("zhangsan", "123456").logo);
	}

	/** The personal tab's password row and its check dialog. */
	static Dialog passwordCheck(HomeActivity home) {
		home.findViewById(R.id.ll_settingpsw).performClick();
		// This is only the check dialog if the row click opened a dialog, since the latest dialog
		// is returned whatever it is.
		return ShadowDialog.getLatestDialog();
	}

	static void check(Dialog dialog, String password) {
		((EditText) dialog.findViewById(R.id.edt_password)).setText(password);
		// The dialog stays open after a refusal, so the same dialog can be checked again.
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	static void newPassword(SettingPasswordActivity screen, String password, String again, String toast) {
		type(screen, R.id.edt_password, password);
		type(screen, R.id.edt_password_again, again);
		// tapFor resets the toasts first, so the wait ends on this tap's toast and not on an
		// earlier one.
		tapFor(screen, R.id.btn_password_ok, toast);
	}

	@Test
	public void changePasswordAfterCheck() {
		logIn("lisi", "123456");
		HomeActivity home = personalTab();
		Dialog dialog = passwordCheck(home);
		// An empty entry, then 123465 with two digits swapped, are both refused; only 123456
		// closes the dialog.
		check(dialog, "");
		assertEquals("密码不能为空", lastToast());
		check(dialog, "123465");
		assertEquals("密码错误", lastToast());
		check(dialog, "123456");
		assertFalse(dialog.isShowing());
		SettingPasswordActivity screen = next(home, SettingPasswordActivity.class);
		// A mismatched confirmation is refused first, and the screen stays usable for the next
		// try.
		newPassword(screen, "lisi2024", "lisi2042", "两次密码不一致");
		newPassword(screen, "lisi2024", "lisi2024", "修改成功");
		assertTrue(screen.isFinishing());
		// the next start's auto-login takes the new password
		assertEquals("lisi2024", PrefsUtils.getString(screen, "password", null));
		assertEquals("lisi", logIn("lisi", "lisi2024").userName);
	}

	@Test
	public void passwordCheckUsesAutoLoginPasswordAndChangesTwice() {
		// There is no logIn here: stored userName and password preferences make the home screen
		// log in by itself.
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "userName", "wangwu");
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "password", "123456");
		HomeActivity home = personalTab();
		waitFor("the auto-login", () -> CacheUtils.getCachedUser(home) != null);
		check(passwordCheck(home), "123456");
		SettingPasswordActivity screen = next(home, SettingPasswordActivity.class);
		// Refusals come in order: an empty new password, then an empty confirmation, then success.
		newPassword(screen, "", "", "密码不能为空");
		newPassword(screen, "ww1", "", "确认密码不能为空");
		newPassword(screen, "ww1", "ww1", "修改成功");
		// the check and the next change go by the new password
		check(passwordCheck(home), "123456");
		// The check now refuses the old password and accepts ww1, so it compares against the
		// updated password.
		assertEquals("密码错误", lastToast());
		check(passwordCheck(home), "ww1");
		// A second change from the same session succeeds, and logging in with ww2 proves it.
		newPassword(next(home, SettingPasswordActivity.class), "ww2", "ww2", "修改成功");
		assertEquals("wangwu", logIn("wangwu", "ww2").userName);
	}

	@Test
	public void passwordChangeRefusedWhenOldPasswordChangedElsewhere() throws Exception {
		String userId = logIn("zhangsan", "123456").userId;
		// meanwhile the password is changed on another device
		String changed = MessageJobsTest.call("POST", AppConstants.MODIFY_PASSWORD_URL + "?userId=" + userId + "&oldPassword=123456&password=elsewhere");
		assertTrue(changed, changed.contains("\"code\":200"));
		HomeActivity home = personalTab();
		// The app still holds 123456, and the check dialog accepts it even though the server no
		// longer does.
		check(passwordCheck(home), "123456");
		SettingPasswordActivity screen = next(home, SettingPasswordActivity.class);
		// The server refuses the change with 原密码错误, so the screen stays open and the application
		// object keeps 123456.
		newPassword(screen, "mine", "mine", "原密码错误");
		assertFalse(screen.isFinishing());
		assertEquals("123456", ((MyApplacation) screen.getApplication()).getPassword());
	}

	@Test
	public void avatarAndPasswordRowsAskToLogInFirst() {
		HomeActivity home = personalTab();
		home.findViewById(R.id.iv_personal_photo).performClick();
		// Without a login, the avatar and password rows each start LoginActivity instead of their
		// own flow.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.ll_settingpsw).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// No check dialog was ever shown.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
