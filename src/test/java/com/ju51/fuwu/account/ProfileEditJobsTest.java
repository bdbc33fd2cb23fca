/*
 * Tests the profile editors reached from PersonalInfoActivity: PersonaldetailActivity for QQ,
 * landline, postcode and address, and PersonalChangePhoneActivity or PersonalBoundPhoneActivity
 * for the mobile number. PersonalEmailActivity handles the e-mail. profile logs in and opens the
 * profile, and edit opens a row's editor, types into edt_personal_info and waits for the toast.
 * resume replays onResume so the profile shows the new values. Each test checks the profile
 * display and then either a fresh login or the cached user.
 */
package com.ju51.fuwu.account;

import android.view.View;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.wode.PersonalBoundPhoneActivity;
import com.ju51.fuwu.activity.wode.PersonalChangePhoneActivity;
import com.ju51.fuwu.activity.wode.PersonalEmailActivity;
import com.ju51.fuwu.activity.wode.PersonalInfoActivity;
import com.ju51.fuwu.activity.wode.PersonaldetailActivity;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.messages.MessageJobsTest;
import com.ju51.fuwu.utils.CacheUtils;
import com.jwy.ju51.R;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ju51.fuwu.account.LoginJobsTest.personalInfo;
import static com.ju51.fuwu.account.LoginJobsTest.text;
import static com.ju51.fuwu.account.RegisterJobsTest.tapFor;
import static org.junit.Assert.*;

/** Landline/QQ/address/postcode, binding or changing the mobile number, setting the e-mail. */
public class ProfileEditJobsTest extends AppTest {

	/** Logs in and opens the profile from the personal tab. */
	static PersonalInfoActivity profile(String user, String password) {
		logIn(user, password);
		HomeActivity home = launch(HomeActivity.class);
		personalInfo(home);
		// Logs in first, so the info row opens the profile and not LoginActivity.
		return next(home, PersonalInfoActivity.class);
	}

	/** Taps a profile row, fills the screen it opens, confirms and waits for the toast. */
	static <T extends android.app.Activity> T edit(PersonalInfoActivity info, int row, Class<T> screen, String value, String toast) {
		info.findViewById(row).performClick();
		T edit = next(info, screen);
		type(edit, R.id.edt_personal_info, value);
		tapFor(edit, R.id.btn_personal_ok, toast);
		// The editor is returned even after a refusal, so the caller can type again and retry.
		return edit;
	}

	/** The user comes back to the profile. */
	static void resume(PersonalInfoActivity info) {
		((android.app.Instrumentation) org.robolectric.util.ReflectionHelpers.getField(info, "mInstrumentation")).callActivityOnResume(info);
	}

	@Test
	public void editQqAndPostcodeShowOnProfile() {
		PersonalInfoActivity info = profile("lisi", "123456");
		// 0123 is refused as a QQ number and the editor stays open.
		PersonaldetailActivity qq = edit(info, R.id.rl_personal_qq, PersonaldetailActivity.class, "0123", "QQ格式不正确");
		assertFalse(qq.isFinishing());
		type(qq, R.id.edt_personal_info, "20002");
		tapFor(qq, R.id.btn_personal_ok, "修改成功");
		assertTrue(qq.isFinishing());
		// A six-digit postcode is accepted in one go.
		assertTrue(edit(info, R.id.rl_personal_zipcode, PersonaldetailActivity.class, "510000", "修改成功").isFinishing());
		resume(info);
		assertEquals("20002", text(info, R.id.tv_personal_qq));
		assertEquals("510000", text(info, R.id.tv_personal_zipcode));
		UserLogin.User saved = logIn("lisi", "123456");
		// logIn returns the server's user, so these values were saved remotely.
		assertEquals("20002", saved.qq);
		assertEquals("510000", saved.postCode);
	}

	@Test
	public void detailRefusesBlankLandlineAndPostcodeFormatsButTakesAnyAddress() {
		PersonalInfoActivity info = profile("zhangsan", "123456");
		PersonaldetailActivity plane = edit(info, R.id.rl_personal_plane, PersonaldetailActivity.class, "   ", "信息不能为空");
		// Three spaces are refused as empty, yet the field keeps them.
		assertEquals("   ", text(plane, R.id.edt_personal_info));
		type(plane, R.id.edt_personal_info, "38-8800");
		// 38-8800 is refused as a landline.
		tapFor(plane, R.id.btn_personal_ok, "座机格式不正确");
		type(plane, R.id.edt_personal_info, "0755-1234567");
		tapFor(plane, R.id.btn_personal_ok, "修改成功");
		// the editor starts from what the profile shows
		info.findViewById(R.id.rl_personal_zipcode).performClick();
		PersonaldetailActivity zip = next(info, PersonaldetailActivity.class);
		// The postcode editor starts from zhangsan's existing value, 510620.
		assertEquals("510620", text(zip, R.id.edt_personal_info));
		type(zip, R.id.edt_personal_info, "51062a");
		// A letter in the postcode is refused.
		tapFor(zip, R.id.btn_personal_ok, "邮编格式不正确");
		// The padded address "  #3 " is accepted and later shown trimmed, as #3.
		edit(info, R.id.rl_personal_address, PersonaldetailActivity.class, "  #3 ", "修改成功");
		resume(info);
		assertEquals("0755-1234567", text(info, R.id.tv_personal_plane));
		assertEquals("#3", text(info, R.id.tv_personal_address));
		// The refused postcode edit changed nothing.
		assertEquals("510620", text(info, R.id.tv_personal_zipcode));
	}

	@Test
	public void changeMobileWithSmsCode() {
		PersonalInfoActivity info = profile("lisi", "123456");
		info.findViewById(R.id.rl_personal_phone).performClick();
		PersonalChangePhoneActivity change = next(info, PersonalChangePhoneActivity.class);
		// The current number is masked to its first three and last four digits: 13800000002 shows
		// as 138*****0002.
		assertEquals("138*****0002", text(change, R.id.tv_mobile));
		type(change, R.id.edt_phone, "1390000001");
		// Ten digits are refused before any code is requested.
		tapFor(change, R.id.btn_getAuth, "手机格式不正确");
		type(change, R.id.edt_phone, "13900000011");
		tapFor(change, R.id.btn_getAuth, "获取成功");
		type(change, R.id.edt_auth, server.ApiServer.lastCode("13900000011"));
		tapFor(change, R.id.btn_ok, "手机认证成功");
		assertTrue(change.isFinishing());
		resume(info);
		assertEquals("13900000011", text(info, R.id.tv_personal_phone));
		// Logging in with the new mobile as the user name works, so the server stored the number.
		assertEquals("13900000011", logIn("13900000011", "123456").mobile);
	}

	@Test
	public void bindMobileForUserWithout() {
		// a user registered by e-mail has no mobile number yet
		com.ju51.fuwu.activity.RegistActivity regist = RegisterJobsTest.emailPage();
		RegisterJobsTest.fillEmailForm(regist, "qianqi", "qianqi@example.com", "pw7777", "pw7777");
		tapFor(regist, R.id.btn_regist_email, "邮箱注册成功");
		PersonalInfoActivity info = profile("qianqi", "pw7777");
		info.findViewById(R.id.rl_personal_phone).performClick();
		PersonalBoundPhoneActivity bind = next(info, PersonalBoundPhoneActivity.class);
		tapFor(bind, R.id.btn_getAuth, "手机号码不能为空");
		type(bind, R.id.edt_phone, "13900000012");
		tapFor(bind, R.id.btn_getAuth, "获取成功");
		type(bind, R.id.edt_auth, server.ApiServer.lastCode("13900000012"));
		tapFor(bind, R.id.btn_ok, "手机认证成功");
		resume(info);
		assertEquals("13900000012", text(info, R.id.tv_personal_phone));
		// The cached user carries the bound number too.
		assertEquals("13900000012", CacheUtils.getCachedUser(info).mobile);
	}

	@Test
	public void mobileChangeRefusesTakenNumberShortOrWrongCode() {
		PersonalInfoActivity info = profile("wangwu", "123456");
		info.findViewById(R.id.rl_personal_phone).performClick();
		PersonalChangePhoneActivity change = next(info, PersonalChangePhoneActivity.class);
		type(change, R.id.edt_phone, "13800000001");
		tapFor(change, R.id.btn_getAuth, "该手机号已被注册");
		// After the refusal the code button already reads 重新获取.
		assertEquals("重新获取", text(change, R.id.btn_getAuth));
		type(change, R.id.edt_phone, "13900000013");
		tapFor(change, R.id.btn_getAuth, "获取成功");
		String code = server.ApiServer.lastCode("13900000013");
		// Refusals come in order: an empty code, a five-digit one, and then a wrong six-digit one
		// built by shifting the digits.
		tapFor(change, R.id.btn_ok, "验证码不能为空");
		type(change, R.id.edt_auth, code.substring(1));
		tapFor(change, R.id.btn_ok, "验证码为6位");
		type(change, R.id.edt_auth, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
		tapFor(change, R.id.btn_ok, "验证码错误或已过期");
		assertFalse(change.isFinishing());
		// The cached mobile is still wangwu's old number.
		assertEquals("13800000003", CacheUtils.getCachedUser(change).mobile);
	}

	@Test
	public void setEmailThenVerifyByMailedLink() throws Exception {
		PersonalInfoActivity info = profile("lisi", "123456");
		PersonalEmailActivity mail = edit(info, R.id.rl_personal_email, PersonalEmailActivity.class, "lisi.new@example", "邮箱格式不正确");
		type(mail, R.id.edt_personal_info, "lisi.new@example.com");
		tapFor(mail, R.id.btn_personal_ok, "邮件已经发送到邮箱,请查收");
		assertTrue(mail.isFinishing());
		resume(info);
		// The new address shows on the profile before it is verified.
		assertEquals("lisi.new@example.com", text(info, R.id.tv_personal_email));
		Matcher link = Pattern.compile("http\\S+").matcher(server.ApiServer.lastSent("lisi.new@example.com"));
		assertTrue(link.find());
		// Opening the mailed link with GET verifies the address, and a fresh login reports it
		// verified.
		assertTrue(MessageJobsTest.call("GET", link.group()).contains("验证成功"));
		assertTrue(logIn("lisi", "123456").userEmailVerification);
	}

	@Test
	public void emailRefusesEmptyOrTakenAddressAndANewOneIsUnverified() {
		PersonalInfoActivity info = profile("wangwu", "123456");
		// An empty address is refused.
		PersonalEmailActivity mail = edit(info, R.id.rl_personal_email, PersonalEmailActivity.class, "", "邮箱不能为空");
		type(mail, R.id.edt_personal_info, "zhangsan@example.com");
		tapFor(mail, R.id.btn_personal_ok, "该邮箱已注册");
		assertFalse(mail.isFinishing());
		// A taken address changes nothing in the cached user.
		assertEquals("wangwu@example.com", CacheUtils.getCachedUser(mail).email);
		// A verified address changed to a new one shows as not verified.
		assertEquals(View.GONE, info.findViewById(R.id.iv_email_verify).getVisibility());
		type(mail, R.id.edt_personal_info, "wangwu.new@example.com");
		tapFor(mail, R.id.btn_personal_ok, "邮件已经发送到邮箱,请查收");
		resume(info);
		// After the change is accepted, the mark shows for the new, unverified address.
		assertEquals(View.VISIBLE, info.findViewById(R.id.iv_email_verify).getVisibility());
	}
}
