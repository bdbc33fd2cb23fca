/*
 * Tests LoginActivity's checks and its remember-password option, auto-login when HomeActivity
 * starts with stored credentials, and a retry with a cached token after the authorization value is
 * spoiled. They also cover the profile screen and logging out. The text and personalInfo helpers
 * are reused by ProfileEditJobsTest, and text by RegisterJobsTest. Most waits poll the cached user
 * or the latest toast, because login replies arrive asynchronously.
 */
package com.ju51.fuwu.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.activity.SplashActivity;
import com.ju51.fuwu.activity.tianqiyuyin.WeatherIndexActivity;
import com.ju51.fuwu.activity.wode.PersonalEmailActivity;
import com.ju51.fuwu.activity.wode.PersonalInfoActivity;
import com.ju51.fuwu.start.StartAndLeaveTest;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in, remembered login and the auto-login on start; my profile and log out. */
public class LoginJobsTest extends AppTest {

	static String text(Activity a, int id) {
		// Works for any TextView, including EditText and Button, and returns the text as a plain
		// String.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The personal tab's "personal info" row. */
	static void personalInfo(HomeActivity home) {
		home.findViewById(R.id.rb_personal).performClick();
		// Waits for the info row to exist before clicking it. What opens next depends on the login
		// state, so callers follow this with next.
		waitFor("the personal tab", () -> home.findViewById(R.id.ll_personal_info) != null);
		home.findViewById(R.id.ll_personal_info).performClick();
	}

	@Test
	public void logInRememberedThenAutoLoginOnNextStart() {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.login_login_button).performClick();
		// An empty form is refused on the user name before the password is checked.
		assertEquals("用户名不能为空", lastToast());
		// Ticking remember-password before logging in makes a later LoginActivity open with both
		// fields filled.
		login.findViewById(R.id.isRememberPassword).performClick();
		type(login, R.id.login_username, "zhangsan");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.login_login_button).performClick();
		waitFor("the login to finish", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// On success the screen finishes with RESULT_OK. It caches the user (zhangsan's mobile is
		// 13800000001), keeps the password in the application object and caches the settings.
		assertEquals("13800000001", CacheUtils.getCachedUser(login).mobile);
		assertEquals("123456", ((MyApplacation) login.getApplication()).getPassword());
		assertNotNull(CacheUtils.getCachedSettings(login));
		LoginActivity again = launch(LoginActivity.class);
		assertEquals("zhangsan", text(again, R.id.login_username));
		assertEquals("123456", text(again, R.id.login_password));

		// the next start: the splash forgets the user, the home screen logs in again unasked
		PrefsUtils.putBoolean2(login, "isFirst", false);
		SplashActivity splash = launch(SplashActivity.class);
		// The splash drops the cached user, so the user found later comes from a new auto-login.
		assertNull(CacheUtils.getCachedUser(splash));
		WeatherIndexActivity weather = next(splash, WeatherIndexActivity.class);
		weather.findViewById(R.id.weatherindex_activity_entrance_tv).performClick();
		HomeActivity home = next(weather, HomeActivity.class);
		waitFor("the auto-login", () -> CacheUtils.getCachedUser(home) != null);
		assertEquals("zhangsan", CacheUtils.getCachedUser(home).userName);
	}

	@Test
	public void loginRefusesEmptyOrWrongPassword() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username, "lisi");
		login.findViewById(R.id.login_login_button).performClick();
		assertEquals("密码不能为空", lastToast());
		type(login, R.id.login_password, "654321");
		login.findViewById(R.id.login_login_button).performClick();
		// The wrong-password refusal comes from the server, so the toast is polled for instead of
		// read at once.
		waitFor("the refusal", () -> "用户名或密码错误".equals(lastToast()));
		assertNull(CacheUtils.getCachedUser(login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void autoLoginRetriesWithCachedTokenAfterUnauthorized() {
		// The saved value is "OAuth2 " followed by the token. substring(7) strips those seven
		// prefix characters to leave the bare access token for the cache.
		String token = AppConstants.currentEnvironment;
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "userName", "wangwu");
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "password", "123456");
		StartAndLeaveTest.cacheToken("{\"access_token\":\"" + token.substring(7) + "\"}");
		// Spoils the authorization value, so the first auto-login request is refused as
		// unauthorized.
		AppConstants.currentEnvironment = "OAuth2 expired";
		HomeActivity home = launch(HomeActivity.class);
		waitFor("the auto-login", () -> CacheUtils.getCachedUser(home) != null);
		assertEquals("wangwu", CacheUtils.getCachedUser(home).userName);
		// After the retry the value equals the original again, rebuilt from the cached token.
		assertEquals(token, AppConstants.currentEnvironment);
	}

	@Test
	public void profileShowsUserAndLogOutStaysLoggedOut() {
		logIn("lisi", "123456");
		HomeActivity home = launch(HomeActivity.class);
		personalInfo(home);
		PersonalInfoActivity info = next(home, PersonalInfoActivity.class);
		assertEquals("lisi", text(info, R.id.tv_personal_name));
		assertEquals("13800000002", text(info, R.id.tv_personal_phone));
		assertEquals("lisi@example.com", text(info, R.id.tv_personal_email));
		assertEquals(View.GONE, info.findViewById(R.id.iv_mobile_verify).getVisibility());
		// The e-mail mark is visible here because lisi's address is unverified, as the extra
		// checked below confirms.
		assertEquals(View.VISIBLE, info.findViewById(R.id.iv_email_verify).getVisibility());
		// the e-mail row hands on the current, unverified address
		info.findViewById(R.id.rl_personal_email).performClick();
		Intent email = shadowOf(info).getNextStartedActivity();
		assertEquals(PersonalEmailActivity.class.getName(), email.getComponent().getClassName());
		assertEquals("lisi@example.com", email.getStringExtra("email"));
		assertFalse(email.getBooleanExtra("userEmailVerification", true));

		info.findViewById(R.id.btn_exit).performClick();
		assertEquals("lisi退出应用", lastToast());
		assertTrue(info.isFinishing());
		// Logging out toasts the user name followed by 退出应用, finishes the profile and clears the
		// cached user.
		assertNull(CacheUtils.getCachedUser(info));
		// logged out on purpose: no auto-login on the next start, the profile asks to log in
		HomeActivity later = launch(HomeActivity.class);
		long settled = System.currentTimeMillis() + 1000;
		// Waits a full second of wall time so any auto-login would have had time to run before
		// checking that none did.
		waitFor("the home screen to settle", () -> System.currentTimeMillis() > settled);
		assertNull(CacheUtils.getCachedUser(later));
		personalInfo(later);
		LoginActivity gate = next(later, LoginActivity.class);
		type(gate, R.id.login_username, "lisi");
		type(gate, R.id.login_password, "123456");
		gate.findViewById(R.id.login_login_button).performClick();
		waitFor("the login to finish", gate::isFinishing);
		// The login result is delivered against the intent gate was started with, so the home
		// screen can match it to its request and go on to the profile.
		shadowOf(later).receiveResult(gate.getIntent(), shadowOf(gate).getResultCode(), null);
		next(later, PersonalInfoActivity.class);
	}
}
