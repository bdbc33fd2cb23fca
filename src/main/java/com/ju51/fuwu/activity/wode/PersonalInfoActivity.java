/*
 * Shows the signed-in user's profile, taken from the cached user, and opens an editor screen when
 * a row is tapped. initData builds the screen and sets this activity as the click listener for
 * every row and the exit button. onResume reloads the cached user each time the screen becomes
 * visible, so values changed on the editor screens show up on return. onViewClick builds one
 * Intent per row: phone and email rows go to their own screens, and the landline, QQ, address and
 * zipcode rows send a "personalcode" plus the text shown to PersonaldetailActivity. The exit
 * button stops the push client, clears the stored user, marks "isCancle" and closes the screen.
 */
package com.ju51.fuwu.activity.wode;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.maskedview.CircularImage;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的-个人信息设置界面
 * 
 */
public class PersonalInfoActivity extends BaseActivity {

	/**
	 * Values sent as the "personalcode" extra; PersonaldetailActivity switches on its own copies
	 * of these numbers, so the two sets must stay equal.
	 */
	public static final int codeEmail = 1;
	public static final int codePhone = 2;
	public static final int codeQq = 3;
	public static final int codeAddress = 4;
	public static final int codeZipcode = 5;

	/**
	 * Replaced on every onResume; null when nothing is cached, and the text fields then keep
	 * whatever they already showed.
	 */
	private UserLogin.User user;

	@ViewInject(R.id.title_personalinfo)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.cover_user_photo)
	private CircularImage userPhoto;
	@ViewInject(R.id.tv_personal_name)
	private TextView nameText;
	@ViewInject(R.id.tv_personal_phone)
	private TextView phoneText;
	@ViewInject(R.id.tv_personal_email)
	private TextView emailText;
	@ViewInject(R.id.tv_personal_plane)
	private TextView planeText;
	@ViewInject(R.id.tv_personal_qq)
	private TextView qqText;
	@ViewInject(R.id.tv_personal_address)
	private TextView addressText;
	@ViewInject(R.id.tv_personal_zipcode)
	private TextView zipcodeText;

	@ViewInject(R.id.rl_personal_phone)
	private RelativeLayout phoneLayout;
	@ViewInject(R.id.rl_personal_email)
	private RelativeLayout emailLayout;
	@ViewInject(R.id.rl_personal_plane)
	private RelativeLayout planeLayout;
	@ViewInject(R.id.rl_personal_qq)
	private RelativeLayout qqLayout;
	@ViewInject(R.id.rl_personal_address)
	private RelativeLayout addressLayout;
	@ViewInject(R.id.rl_personal_zipcode)
	private RelativeLayout zipcodeLayout;
	@ViewInject(R.id.btn_exit)
	private Button exitButton;
	@ViewInject(R.id.iv_mobile_verify)
	private ImageView mobileVerifyImage;
	@ViewInject(R.id.iv_email_verify)
	private ImageView emailVerifyImage;

	@Override
	protected void initData() {
		// The layout must be set before ViewUtils.inject, which looks up each @ViewInject id in
		// it; initTitleBar then needs the injected titleLayout.
		setContentView(R.layout.activity_personalinfo);
		ViewUtils.inject(this);

		initTitleBar(titleLayout);
		titleView.setText("个人信息设置");
		backButton.setVisibility(View.VISIBLE);

		phoneLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		planeLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		zipcodeLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reading here rather than in initData means edits saved while another screen was on top
		// appear as soon as this one resumes.
		user = CacheUtils.getCachedUser(context);
		if (user != null) {
			nameText.setText(user.userName);
			phoneText.setText(user.mobile);
			emailText.setText(user.email);
			planeText.setText(user.phone);
			qqText.setText(user.qq);
			addressText.setText(user.address);
			zipcodeText.setText(user.postCode);
			imageLoader.displayImage(AppConstants.IMAGE_BASE_URL
					+ user.logo, userPhoto);
			// The marker shows only for a mobile that exists and is unverified: a mobile with
			// userMobileVerification false shows it, while a null mobile or a verified one hides
			// it.
			if (user.mobile!=null&&!user.userMobileVerification){
				mobileVerifyImage.setVisibility(View.VISIBLE);
			} else {
				mobileVerifyImage.setVisibility(View.GONE);
			}
			// The email marker follows the same rule, using email and userEmailVerification.
			if (user.email!=null&&!user.userEmailVerification){
				emailVerifyImage.setVisibility(View.VISIBLE);
			} else {
				emailVerifyImage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_personal_phone:
			// With no cached user or no mobile number the user goes to the bind screen; otherwise
			// to the change screen.
			if (user == null || user.mobile == null) {
				intent.setClass(context, PersonalBoundPhoneActivity.class);
			} else {
				intent.setClass(context, PersonalChangePhoneActivity.class);
			}
			ActivityLauncher.startIntent(context, intent);
			break;
		case R.id.rl_personal_email:
			String email = null;
			boolean emailVerification = true;
			// With no user loaded, the email screen receives a null email and a verification flag
			// of true.
			if (user!=null){
				user = CacheUtils.getCachedUser(context);
				email = user.email;
				emailVerification = user.userEmailVerification;
			}
			intent.putExtra("email",email);
			intent.putExtra("userEmailVerification", emailVerification);
			intent.setClass(context, PersonalEmailActivity.class);
			ActivityLauncher.startIntent(context, intent);
			break;
		case R.id.rl_personal_plane:
			intent.putExtra("personalcode", codePhone);
			// Each of these rows sends the text currently shown, not the user field, keyed by the
			// field name the detail screen reads back.
			intent.putExtra("plane", planeText.getText().toString());
			intent.setClass(context, PersonaldetailActivity.class);
			ActivityLauncher.startIntent(context, intent);
			break;
		case R.id.rl_personal_qq:
			intent.putExtra("personalcode", codeQq);
			intent.putExtra("qq", qqText.getText().toString());
			intent.setClass(context, PersonaldetailActivity.class);
			ActivityLauncher.startIntent(context, intent);
			break;
		case R.id.rl_personal_address:
			intent.putExtra("personalcode", codeAddress);
			intent.putExtra("address", addressText.getText().toString());
			intent.setClass(context, PersonaldetailActivity.class);
			ActivityLauncher.startIntent(context, intent);
			break;
		case R.id.rl_personal_zipcode:
			intent.putExtra("personalcode", codeZipcode);
			intent.putExtra("zipcode", zipcodeText.getText().toString());
			intent.setClass(context, PersonaldetailActivity.class);
			ActivityLauncher.startIntent(context, intent);
			break;
		case R.id.btn_exit:
			// Logout order: stop push, show the cached user's name, then clear the user in the
			// application object and under the "user" preference, and set "isCancle" to true
			// before finishing.
			com.vlorpn.push.PushClient.stop(context);
			Toast.makeText(context, CacheUtils.getCachedUser(context).userName +"退出应用", Toast.LENGTH_SHORT).show();
			((MyApplacation) getApplicationContext()).setUser(null);
			PrefsUtils.putObject(context, "user", null);
			PrefsUtils.putBoolean2(context, "isCancle", true);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only delegates; editors launched from here use ActivityLauncher.startIntent, not
	 * startActivityForResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
