/*
 * Tests the forgotten-password flows that start from LoginActivity's popup. The SMS path runs
 * through FindpswByPhoneNext and then FindpswByPhone. The e-mail path runs through FindpswByEmail
 * and a mailed link answered directly against the server. Codes and mails are read back with
 * server.ApiServer's lastCode and lastSent, and each success is proven by logging in with the new
 * password.
 */
package com.ju51.fuwu.account;

import android.app.Activity;
import android.content.Intent;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.messages.MessageJobsTest;
import com.ju51.fuwu.activity.FindpswByEmail;
import com.ju51.fuwu.activity.FindpswByPhone;
import com.ju51.fuwu.activity.FindpswByPhoneNext;
import com.ju51.fuwu.activity.LoginActivity;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ju51.fuwu.account.RegisterJobsTest.tapFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Resetting the password by SMS code or by e-mail. */
public class PasswordResetJobsTest extends AppTest {

	/** LoginActivity's "忘记密码" popup, then its phone or e-mail row. */
	static <T extends Activity> T forgotten(int row, Class<T> screen) {
		LoginActivity login = launch(LoginActivity.class);
		// The forget_password button opens a popup, and its row is clicked through the latest
		// popup window. next then returns the screen that row started, typed as the caller asked.
		login.findViewById(R.id.forget_password).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
		return next(login, screen);
	}

	@Test
	public void resetPasswordBySmsCode() {
		FindpswByPhoneNext ask = forgotten(R.id.ll_phone, FindpswByPhoneNext.class);
		// An empty number is refused before any code is requested.
		tapFor(ask, R.id.btn_get, "手机号码不能为空");
		type(ask, R.id.edt_mobile, "13800000002");
		tapFor(ask, R.id.btn_get, "获取成功");
		// The code sent to this number is read back from the test server.
		type(ask, R.id.edt_auth, server.ApiServer.lastCode("13800000002"));
		// A correct code leads on to the reset screen.
		tapFor(ask, R.id.btn_pre, "验证成功");
		FindpswByPhone reset = next(ask, FindpswByPhone.class);
		type(reset, R.id.edt_password, "newpw2");
		type(reset, R.id.edt_password_repeat, "newpw2");
		tapFor(reset, R.id.btn_ok, "重新设置密码成功");
		assertTrue(reset.isFinishing());
		assertEquals("lisi", logIn("lisi", "newpw2").userName);
	}

	@Test
	public void smsResetRefusesUnknownNumberBadCodeOrMismatch() {
		FindpswByPhoneNext ask = forgotten(R.id.ll_phone, FindpswByPhoneNext.class);
		type(ask, R.id.edt_mobile, "13900000007");
		// An unregistered number is refused by the server.
		tapFor(ask, R.id.btn_get, "该手机号未注册");
		type(ask, R.id.edt_mobile, "13800000003");
		tapFor(ask, R.id.btn_get, "获取成功");
		String code = server.ApiServer.lastCode("13800000003");
		// Dropping the first digit leaves five characters, which the length check refuses.
		type(ask, R.id.edt_auth, code.substring(1));
		tapFor(ask, R.id.btn_pre, "验证码长度为6位");
		// The digits are shifted left and a digit different from the first is appended, so the
		// result is never the real code. For example, 123456 becomes 234569, and 999999 becomes
		// 999990.
		type(ask, R.id.edt_auth, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
		tapFor(ask, R.id.btn_pre, "验证码错误或已过期");
		assertFalse(ask.isFinishing());

		// Opens the reset screen directly with mobile and captcha extras, skipping the code
		// screen.
		Intent verified = new Intent().putExtra("mobile", "13800000003").putExtra("captcha", code);
		FindpswByPhone reset = launch(FindpswByPhone.class, verified);
		type(reset, R.id.edt_password, "newpw3");
		type(reset, R.id.edt_password_repeat, "newpw4");
		// A mismatched repeat is refused and the screen stays open.
		tapFor(reset, R.id.btn_ok, "密码不一致");
		assertFalse(reset.isFinishing());
	}

	@Test
	public void resetPasswordByEmailLink() throws Exception {
		FindpswByEmail ask = forgotten(R.id.ll_email, FindpswByEmail.class);
		type(ask, R.id.edt_email, "wangwu@");
		// An address with nothing after @ fails the format check before the server is asked.
		tapFor(ask, R.id.btn_ok, "邮箱格式不正确");
		type(ask, R.id.edt_email, "nobody@example.com");
		tapFor(ask, R.id.btn_ok, "该邮箱未注册");
		type(ask, R.id.edt_email, "wangwu@example.com");
		tapFor(ask, R.id.btn_ok, "邮件已经发送,请到邮箱进行操作");
		// the user opens the mailed link and sets the new password on its page
		Matcher link = Pattern.compile("http\\S+").matcher(server.ApiServer.lastSent("wangwu@example.com"));
		assertTrue(link.find());
		// The new password is appended with &, so the link must already carry a query string.
		assertTrue(MessageJobsTest.call("POST", link.group() + "&password=mailpw5").contains("密码已重置"));
		assertEquals("wangwu", logIn("wangwu", "mailpw5").userName);
	}
}
