/*
 * Tests registration from LoginActivity's 注册 action. On the phone path, RegistActivity requests an
 * SMS code and RegistPhoneActivity completes the form. The e-mail page is reached through
 * btn_title_right. tapFor, the form fillers and emailPage are shared with the other account tests,
 * and tapFor is the usual way to tap and wait for a result toast.
 */
package com.ju51.fuwu.account;

import android.app.Activity;
import android.os.Looper;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.activity.RegistActivity;
import com.ju51.fuwu.activity.RegistPhoneActivity;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.ju51.fuwu.account.LoginJobsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Registering with a mobile number and its SMS code, or with an e-mail. */
public class RegisterJobsTest extends AppTest {

	/** LoginActivity's "注册" opens the register screen on its phone page. */
	static RegistActivity register() {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.btn_right_text).performClick();
		// The 注册 action is btn_right_text, and the register screen opens on its phone page.
		return next(login, RegistActivity.class);
	}

	/** Taps a button and waits for the toast it leads to. */
	static void tapFor(Activity a, int button, String toast) {
		// Clearing the recorded toasts first means an identical earlier toast cannot end the wait.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		// The wait polls lastToast until it equals the expected text.
		waitFor("\"" + toast + "\"", () -> toast.equals(lastToast()));
	}

	static void fillPhoneForm(RegistPhoneActivity phone, String code, String name, String password, String repeat) {
		// All four fields are overwritten on each call, so a retry replaces everything typed
		// before.
		type(phone, R.id.edt_phone_auth, code);
		type(phone, R.id.edt_phone_username, name);
		type(phone, R.id.edt_phone_password, password);
		type(phone, R.id.edt_phone_password_repeat, repeat);
	}

	@Test
	public void registerWithMobileAndSmsCode() {
		RegistActivity regist = register();
		tapFor(regist, R.id.btn_phone_auth, "手机号码不能为空");
		type(regist, R.id.edt_phone_mobile, "1390000");
		// 1390000 is refused as a malformed number.
		tapFor(regist, R.id.btn_phone_auth, "手机号码格式不正确");
		type(regist, R.id.edt_phone_mobile, "13900000009");
		tapFor(regist, R.id.btn_phone_auth, "获取成功");
		RegistPhoneActivity phone = next(regist, RegistPhoneActivity.class);
		// The number is masked to its first three and last four digits: 13900000009 shows as
		// 139*****0009.
		assertEquals("139*****0009", text(phone, R.id.tv_mobile));
		fillPhoneForm(phone, server.ApiServer.lastCode("13900000009"), "zhaoliu", "abc123", "abc123");
		tapFor(phone, R.id.btn_phone_regist, "注册成功");
		assertEquals("13900000009", logIn("zhaoliu", "abc123").mobile);
	}

	@Test
	public void phoneRegistrationRefusesTakenNumberBadCodeOrPasswords() {
		RegistActivity regist = register();
		type(regist, R.id.edt_phone_mobile, "13800000001");
		tapFor(regist, R.id.btn_phone_auth, "该手机号已被注册");
		// A taken number is refused, and no next screen is started.
		assertNull(shadowOf(regist).getNextStartedActivity());

		type(regist, R.id.edt_phone_mobile, "13900000008");
		tapFor(regist, R.id.btn_phone_auth, "获取成功");
		RegistPhoneActivity phone = next(regist, RegistPhoneActivity.class);
		// The first code is kept to show later that it is refused once a newer one exists.
		String first = server.ApiServer.lastCode("13900000008");
		// after the countdown the code is sent again; only the newest one counts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", text(phone, R.id.btn_get));
		tapFor(phone, R.id.btn_get, "获取成功");
		String code = server.ApiServer.lastCode("13900000008");
		fillPhoneForm(phone, "12345", "zhaoliu", "abc123", "abc123");
		// 12345 has five digits and is refused on length.
		tapFor(phone, R.id.btn_phone_regist, "验证码为6位");
		fillPhoneForm(phone, code, "zhaoliu", "abc123", "abc124");
		tapFor(phone, R.id.btn_phone_regist, "密码不一致");
		fillPhoneForm(phone, first, "zhaoliu", "abc123", "abc123");
		// The earlier code is refused once a newer one has been sent.
		tapFor(phone, R.id.btn_phone_regist, "验证码错误或已过期");
		fillPhoneForm(phone, code, "zhangsan", "abc123", "abc123");
		// The right code with a taken name is refused by the server.
		tapFor(phone, R.id.btn_phone_regist, "用户名已存在");
	}

	static RegistActivity emailPage() {
		RegistActivity regist = register();
		regist.findViewById(R.id.btn_title_right).performClick();
		// Waits until the e-mail register button is shown, so the page switch has finished.
		waitFor("the e-mail page", () -> regist.findViewById(R.id.btn_regist_email).isShown());
		return regist;
	}

	static void fillEmailForm(RegistActivity regist, String name, String email, String password, String repeat) {
		type(regist, R.id.edt_email_username, name);
		type(regist, R.id.edt_email, email);
		type(regist, R.id.edt_email_password, password);
		type(regist, R.id.edt_email_password_repeat, repeat);
	}

	@Test
	public void registerWithEmail() {
		RegistActivity regist = emailPage();
		// An empty form is refused on the user name first.
		tapFor(regist, R.id.btn_regist_email, "用户名不能为空");
		fillEmailForm(regist, "qianqi", "qianqi@example", "pw7777", "pw7777");
		// An address without a dot after @ fails the format check.
		tapFor(regist, R.id.btn_regist_email, "邮箱格式不正确");
		type(regist, R.id.edt_email, "qianqi@example.com");
		tapFor(regist, R.id.btn_regist_email, "邮箱注册成功");
		assertEquals("qianqi@example.com", logIn("qianqi", "pw7777").email);
	}

	@Test
	public void emailRegistrationRefusesTakenEmailOrNameAndMismatch() {
		RegistActivity regist = emailPage();
		fillEmailForm(regist, "qianqi", "qianqi@example.com", "pw7777", "pw7778");
		tapFor(regist, R.id.btn_regist_email, "密码不一致");
		fillEmailForm(regist, "qianqi", "lisi@example.com", "pw7777", "pw7777");
		tapFor(regist, R.id.btn_regist_email, "该邮箱已经注册");
		type(regist, R.id.edt_email_username, "wangwu");
		type(regist, R.id.edt_email, "qianqi@example.com");
		// With the e-mail fixed, a taken user name is refused.
		tapFor(regist, R.id.btn_regist_email, "用户名已存在");
	}
}
