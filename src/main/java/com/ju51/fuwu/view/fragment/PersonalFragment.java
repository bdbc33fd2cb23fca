/*
 * Shows the personal center screen, where most entries first check for a cached user. With a user,
 * a tap opens the target screen directly. Without one, the tap starts LoginActivity for a result,
 * and onActivityResult opens the tapped screen after a successful login. The avatar is changed in
 * a chain: a popup starts the gallery or the camera, the returned image goes to CropImageActivity,
 * and the decoded crop is stored in croppedBitmap for onResume to display. initData relies on the
 * view fields injected in createView, so it has to run after it.
 */
package com.ju51.fuwu.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.activity.wode.ApplyActivity;
import com.ju51.fuwu.activity.wode.CollectionActivity;
import com.ju51.fuwu.activity.wode.MySendActivity;
import com.ju51.fuwu.activity.wode.PersonalInfoActivity;
import com.ju51.fuwu.activity.wode.SendMsgSortActivity;
import com.ju51.fuwu.activity.wode.SettingPasswordActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.ShareUtils;
import com.ju51.fuwu.view.ShareBoardDialog;
import com.ju51.fuwu.view.information.CropImageActivity;
import com.ju51.fuwu.view.maskedview.CircularImage;
import com.ju51.fuwu.view.popup.PhotoPickPopup;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

public class PersonalFragment extends BaseFragment {
    /**
     * Request codes 5 to 7 chain the avatar flow: a gallery result (5) or a camera result (6)
     * starts the cropper under 7, and only a 7 result changes the bitmap that is shown.
     */
    private static final int REQUEST_GALLERY = 5;// 返回选中的图片，被点击事件触发
    private static final int REQUEST_CAMERA = 6;// 返回拍摄的照片，被点击事件触发
    private static final int REQUEST_CROP = 7;// 返回裁剪后的图片，被点击事件触发
    /**
     * Codes 100 to 103 serve as the startActivityForResult code and are also sent as a
     * "requestCode" extra to LoginActivity; onActivityResult maps each code back to the screen the
     * user tapped.
     */
    private static final int REQUEST_PERSONAL_INFO = 100;//未登录时点击个人信息  登录成功后跳转到个人信息页面
    private static final int REQUEST_MY_SEND = 101;// 未登录时点击我的派单,登录成功后跳转到我的派单页面
    private static final int REQUEST_SEND_MSG = 102;// 未登录时点击编辑发送信息，登录成功后跳转编辑发送信息页面
    private static final int REQUEST_COLLECTION = 103;// 未登录时点击收藏，登录成功后跳转收藏页面

    public static final String APP_DIR_NAME = "ju51";
    /**
     * Static, so the name chosen when the camera is launched is still there when the
     * REQUEST_CAMERA result arrives and the file path is rebuilt; every instance of this fragment
     * shares it.
     */
    private static String photoFileName = "";
    /**
     * Evaluated once at class load from the external storage root, so photos land in
     * <root>/ju51/images/screenshots.
     */
    public static final File SD_CARD_DIR = Environment.getExternalStorageDirectory();
    public static final File APP_DIR = new File(SD_CARD_DIR, APP_DIR_NAME);
    public static final File SCREENSHOT_DIR = new File(APP_DIR, "images/screenshots");

    @ViewInject(R.id.ll_personal_info) private LinearLayout personalInfoLayout;//个人信息按钮
    @ViewInject(R.id.ll_send_msg) private LinearLayout sendMsgLayout;//编辑发送信息按钮
    @ViewInject(R.id.ll_settingpsw) private LinearLayout settingPswLayout;//设置密码按钮
    @ViewInject(R.id.ll_mysend) private LinearLayout mySendLayout;//我的派单按钮
    @ViewInject(R.id.ll_shoucang) private LinearLayout collectionLayout;//收藏按钮
    @ViewInject(R.id.ll_msgmanager) private LinearLayout msgManagerLayout;//信息管理按钮
    @ViewInject(R.id.iv_personal_photo) private ImageButton photoButton;//个人相片按钮
    @ViewInject(R.id.iv_touxiang) private CircularImage avatarImage;//头像
    @ViewInject(R.id.ll_shenqin) private LinearLayout applyRequestLayout;
    @ViewInject(R.id.ll_send) private LinearLayout sendLayout;
    @ViewInject(R.id.ll_msend) private LinearLayout mySendMsgLayout;
    @ViewInject(R.id.ll_apply) private LinearLayout applyLayout;
    @ViewInject(R.id.ll_add_friends) private LinearLayout addFriendsLayout;

    private Uri photoUri;
    private Animation shakeAnimation;
    private String TAG;
    private PhotoPickPopup photoPopup;// 选择图片和拍照的菜单
    private Bitmap previewBitmap;
    /**
     * Set only by a successful crop result; while it is non-null and a user is cached, onResume
     * shows it instead of loading the remote logo.
     */
    private Bitmap croppedBitmap;// 裁剪后的图片
    /**
     * Kept in a field because the OK and cancel listeners are created before the dialog exists and
     * must reach it later to dismiss it.
     */
    private AlertDialog passwordDialog;

    private ShareUtils loadingDialog3;

    DisplayImageOptions imageOptions;

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.frag_personal, null);
        // Injection fills every @ViewInject field from this view; if the layout lacks one of these
        // ids, that field stays null and initData or onResume would throw on it.
        ViewUtils.inject(this, view);
        // The same default avatar drawable covers loading, an empty URI and failure; results are
        // cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4 with no
        // alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.weixuantouxiang)
                .showImageForEmptyUri(R.drawable.weixuantouxiang)
                .showImageOnFail(R.drawable.weixuantouxiang)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadingDialog3 = new ShareUtils(getActivity());
        titleView.setText("个人中心");
        // Each listener is this fragment, so every click is routed through onViewClick by view id;
        // the three layouts whose visibility onResume toggles get no listener here.
        personalInfoLayout.setOnClickListener(this);
        sendMsgLayout.setOnClickListener(this);
        settingPswLayout.setOnClickListener(this);
        mySendLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        msgManagerLayout.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        addFriendsLayout.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        // Most cases follow one pattern: check for a cached user and open the target screen, or
        // send the user to login otherwise.
        switch (view.getId()) {
            // This case and the password case start LoginActivity without a result, so after
            // logging in the user has to tap again; the four gated cases below use
            // startActivityForResult so that onActivityResult can continue to the target.
            case R.id.iv_personal_photo:// 修改头像
                if(CacheUtils.getCachedUser(context) != null){
                    showPhotoPopup();
                }else {
                    ActivityLauncher.startActivity(context, LoginActivity.class);
                }
                break;
            case R.id.ll_personal_info:// 进入个人信息界面前判断是否登录
                // The login intent is built before the check but used only when no user is cached;
                // the extra tells LoginActivity which code started it.
                Intent intent = new Intent(context,LoginActivity.class);
                intent.putExtra("requestCode",REQUEST_PERSONAL_INFO);
                if (CacheUtils.getCachedUser(context) != null) {
                    ActivityLauncher.startActivity(context, PersonalInfoActivity.class);
                }else {
                    startActivityForResult(intent,REQUEST_PERSONAL_INFO);
                }
                break;

            case R.id.ll_settingpsw:// 设置密码
                if(CacheUtils.getCachedUser(context) != null){
                    showPasswordDialog();
                }else {
                    ActivityLauncher.startActivity(context, LoginActivity.class);
                }
                break;

            case R.id.ll_mysend:
                Intent intent1 = new Intent(context,LoginActivity.class);
                intent1.putExtra("requestCode",REQUEST_MY_SEND);
                if (CacheUtils.getCachedUser(context) != null) {
                    ActivityLauncher.startActivity(context, MySendActivity.class);
                }else {
                    startActivityForResult(intent1,REQUEST_MY_SEND);
                }
                break;

            case R.id.ll_send_msg:
                Intent intent2 = new Intent(context, LoginActivity.class);
                intent2.putExtra("requestCode",REQUEST_SEND_MSG);
                if (CacheUtils.getCachedUser(context) != null) {
                    ActivityLauncher.startActivity(context, SendMsgSortActivity.class);
                } else {
                    startActivityForResult(intent2, REQUEST_SEND_MSG);
                }
                break;

            case R.id.ll_shoucang:
                Intent intent3 = new Intent(context, LoginActivity.class);
                intent3.putExtra("requestCode",REQUEST_COLLECTION);
                if (CacheUtils.getCachedUser(context) != null) {
                    ActivityLauncher.startActivity(context, CollectionActivity.class);
                } else {
                    startActivityForResult(intent3, REQUEST_COLLECTION);
                }
                break;

            case R.id.ll_msgmanager://信息管理进入到信息列表界面
                // The host is cast to HomeActivity, and its message tab is clicked to switch
                // screens; any other host would throw ClassCastException here.
                HomeActivity activity = (HomeActivity) getActivity();
                activity.messageRadio.performClick();
                break;

            case R.id.ll_add_friends:
                // The dialog is built in code, with the QR image as its content and a centered,
                // padded 20sp title.
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(R.drawable.add_friends_qr_code);
                TextView title = new TextView(getActivity());
                title.setText("扫描安装居无忧");
                title.setTextSize(20);
                title.setGravity(Gravity.CENTER);
                title.setPadding(20,20,20,20);

                // The positive button has a null listener, so it only dismisses the dialog; the
                // negative button opens the share board.
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(imageView).setCustomTitle(title)
                        .setPositiveButton("关闭",null)
                        .setNegativeButton("分享", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new ShareBoardDialog(getActivity()).show();
                            }
                        }).create();

                dialog.show();
                break;
            case R.id.ll_apply://申请加入派单员
                // Opens ApplyActivity without checking for a cached user.
                ActivityLauncher.startActivity(context,ApplyActivity.class);

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Three visibility states: type 2 hides the apply entry and shows both dispatch entries,
        // any other logged-in type shows only the apply entry, and a logged-out user sees all
        // three.
        if (CacheUtils.getCachedUser(context) != null) {
            if (CacheUtils.getCachedUser(context).userType == 2) {//2是派单员
                applyRequestLayout.setVisibility(View.GONE);
                sendLayout.setVisibility(View.VISIBLE);
                mySendMsgLayout.setVisibility(View.VISIBLE);
            } else {
                applyRequestLayout.setVisibility(View.VISIBLE);
                sendLayout.setVisibility(View.GONE);
                mySendMsgLayout.setVisibility(View.GONE);
            }
        } else {
            applyRequestLayout.setVisibility(View.VISIBLE);
            sendLayout.setVisibility(View.VISIBLE);
            mySendMsgLayout.setVisibility(View.VISIBLE);
        }

        // A cropped local bitmap takes precedence over the remote logo, whose URL is
        // IMAGE_BASE_URL followed by the user's logo path; with no user, the default drawable is
        // set even if a cropped bitmap exists.
        if(CacheUtils.getCachedUser(context) != null && croppedBitmap == null){
            imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + CacheUtils.getCachedUser(context).logo, avatarImage, imageOptions);// 加载图片
        }else if(CacheUtils.getCachedUser(context) != null && croppedBitmap != null){//登录了  但是修改了本地相册
            avatarImage.setImageBitmap(croppedBitmap);
        }else {
            avatarImage.setImageResource(R.drawable.weixuantouxiang);
        }
        MobclickAgent.onResume(context);
    }

    private void showPhotoPopup() {
        // A new popup is created on each call and stored in photoPopup so that its item listener
        // can dismiss it before starting the picker or the camera.
        photoPopup = new PhotoPickPopup(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_gallery:// 从图库选择
                        photoPopup.dismissIfShowing();
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_PICK);
                        i.setType("image/*");
                        startActivityForResult(i, REQUEST_GALLERY);
                        break;
                    case R.id.ll_takephoto:// 拍照
                        photoPopup.dismissIfShowing();
                        // When external storage is not mounted, the camera item does nothing
                        // beyond closing the popup.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            try {
                                photoFileName = "";
                                // The name is the current time in milliseconds plus ".png", so two
                                // shots taken in the same millisecond would share a file.
                                photoFileName = new Date().getTime() + ".png";// 照片命名
                                File fileDir = SCREENSHOT_DIR;
                                if (!fileDir.exists()) {
                                    // mkdirs also creates the intermediate ju51 and images
                                    // directories.
                                    fileDir.mkdirs();
                                }

                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                File f = new File(fileDir, photoFileName);
                                Uri tempUri = Uri.fromFile(f);
                                intent.putExtra("orientation", 0);
                                // The camera app is told to write to this file URI; the
                                // REQUEST_CAMERA branch ignores the returned intent and rebuilds
                                // the path from photoFileName.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                                startActivityForResult(intent, REQUEST_CAMERA);
                            } catch (ActivityNotFoundException e) {
                                // Only the no-camera case is caught, and the user is told by a
                                // toast.
                                CommonUtils.showToast(context, "没有可用的相机");
                            }
                        }
                        break;
                }
            }
        });
        // The popup is anchored directly under the fragment's title bar, with zero x and y offset.
        photoPopup.showAsDropDown(getRootView().findViewById(
                R.id.title_frag_personal), 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches are independent ifs; since the codes are distinct, each result matches
        // exactly one branch, and a result that is not RESULT_OK falls through with no action.
        if (requestCode == REQUEST_GALLERY) {
            Activity mActivity = getActivity();
            if (resultCode == mActivity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = context.getContentResolver().query(uri,
                            new String[] { MediaStore.Images.Media.DATA },
                            null, null, null);
                    // 返回 没找到选择图片
                    if (null == cursor) {
                        CommonUtils.showToast(context, "图片没找到");
                        return;
                    }
                    // 光标移动至开头 获取图片路径
                    if (!cursor.moveToFirst()
                            || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
                        cursor.close();
                        CommonUtils.showToast(context, "图片没找到");
                        return;
                    }
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();

                    Log.i(TAG, "path=" + path);
                    Intent cropIntent = new Intent(context,
                            CropImageActivity.class);
                    cropIntent.putExtra("path", path);
                    startActivityForResult(cropIntent, REQUEST_CROP);
                } else {
                    Log.i(TAG, "path=" + uri.getPath());
                    Intent cropIntent = new Intent(context,
                            CropImageActivity.class);
                    cropIntent.putExtra("path", uri.getPath());
                    startActivityForResult(cropIntent, REQUEST_CROP);
                }
            }
        }
        if (requestCode == REQUEST_CAMERA) {
            Activity mActivity = getActivity();
            if (resultCode == mActivity.RESULT_OK) {
                // Depends on the static photoFileName still holding the name set when the camera
                // was launched.
                File temp = new File(SCREENSHOT_DIR, photoFileName);
                Intent cropIntent = new Intent(context, CropImageActivity.class);
                cropIntent.putExtra("path", temp.getAbsolutePath());
                startActivityForResult(cropIntent, REQUEST_CROP);
            }
        }
        if (requestCode == REQUEST_CROP) {
            Activity mActivity = getActivity();
            if (resultCode == mActivity.RESULT_OK) {
                if (data != null) {
                    // The cropper returns its output file in the "path" extra.
                    String path = data.getStringExtra("path");
                    Log.i(TAG, "截取到的图片路径是 = " + path);
                    // If the file cannot be decoded, decodeFile returns null, and onResume falls
                    // back to loading the remote logo; otherwise onResume, which runs after this
                    // result, shows the new bitmap.
                    croppedBitmap = BitmapFactory.decodeFile(path);
                }
            }
        }
        if (requestCode == REQUEST_MY_SEND) {
            Activity mActivity = getActivity();
            // Opening the target needs both RESULT_OK from LoginActivity and a user that is now
            // cached; the three branches below follow the same rule for their own screens.
            if (resultCode == mActivity.RESULT_OK && CacheUtils.getCachedUser(context) != null) {
                ActivityLauncher.startActivity(context, MySendActivity.class);
            }
        }
        if (requestCode == REQUEST_PERSONAL_INFO){
            Activity mActivity = getActivity();
            if (resultCode == mActivity.RESULT_OK && CacheUtils.getCachedUser(context) != null) {
                ActivityLauncher.startActivity(context, PersonalInfoActivity.class);
            }
        }
        if (requestCode == REQUEST_SEND_MSG){
            Activity mActivity = getActivity();
            if (resultCode == mActivity.RESULT_OK && CacheUtils.getCachedUser(context) != null){
                ActivityLauncher.startActivity(context, SendMsgSortActivity.class);
            }
        }
        if (requestCode == REQUEST_COLLECTION){
            Activity mActivity = getActivity();
            if (resultCode == mActivity.RESULT_OK && CacheUtils.getCachedUser(context) != null){
                ActivityLauncher.startActivity(context, CollectionActivity.class);
            }
        }
    }

    /**
     * Sends userName and oldPassword as query parameters of a GET to MODIFY_PASSWORD_URL, with the
     * Authorization header set to currentEnvironment; a response code other than 200 shows the
     * server's msg in a toast, and a 200 response or a transport failure causes no UI change.
     */
    private void changePassword(String name, String oldPassword) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("userName", name);
        params.addQueryStringParameter("oldPassword", oldPassword);
        sendRequest(HttpRequest.HttpMethod.GET,AppConstants.MODIFY_PASSWORD_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseBean bean = CacheUtils.checkResponseCode(responseInfo.result, BaseBean.class);
                if (bean.code == 200) {
                } else {
                    CommonUtils.showToast(context, bean.msg);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Starts the given intent when a user is cached, and otherwise opens LoginActivity without a
     * result, so no return to the intent follows.
     */
    private void startIntentWithLogin(Class clas,Intent intent){
        if (CacheUtils.getCachedUser(context) != null) {
            ActivityLauncher.startIntent(context, intent);
        } else {
            ActivityLauncher.startActivity(context, LoginActivity.class);
        }
    }

    /**
     * Asks for the current password in a custom dialog; a match with the password held by the
     * application object opens SettingPasswordActivity and closes the dialog, while empty or wrong
     * input shows a toast, shakes the field and keeps the dialog open.
     */
    private void showPasswordDialog(){
        // 自定义dialog布局
        View textEntryView = View.inflate(context,R.layout.alertdialog_password, null);
        Button btnOK = (Button) textEntryView.findViewById(R.id.btn_ok);
        Button btnCancle = (Button) textEntryView.findViewById(R.id.btn_cancle);
        // The shake animation is reloaded on every call and shared by both error paths.
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        final EditText passwordInput = (EditText) textEntryView.findViewById(R.id.edt_password);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)){
                    Toast.makeText(context,"密码不能为空",Toast.LENGTH_SHORT).show();
                    passwordInput.startAnimation(shakeAnimation);
                }else if(password.equals(((MyApplacation)context.getApplicationContext()).getPassword())){
                    ActivityLauncher.startActivity(context,SettingPasswordActivity.class);
                    passwordDialog.dismiss();
                }else {
                    Toast.makeText(context,"密码错误",Toast.LENGTH_SHORT).show();
                    passwordInput.startAnimation(shakeAnimation);
                }

            }
        });
        passwordDialog = new AlertDialog.Builder(context).create();
        // Zero spacing on all four sides removes the default padding around the custom layout.
        passwordDialog.setView(textEntryView, 0, 0, 0, 0);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });
        passwordDialog.show();
    }
}
