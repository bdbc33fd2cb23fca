/*
 * Lets the user crop an image file named by the "path" extra and makes the crop the account's
 * avatar. onCreate decodes the file scaled to the screen and shows it in a CropImageView driven by
 * a CropHelper. It also builds an HttpUtils client. Save crops and writes the image, POSTs it to
 * AD_OSS_URL, and only on code 200 passes the returned URL to a second GET that stores it as the
 * user's logo. The loading dialog stays open across both requests and is dismissed on each
 * outcome; full success returns the cropped path as the result and finishes.
 */
package com.ju51.fuwu.view.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.ImageAdossBean;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.DialogFactory;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mato.sdk.proxy.Proxy;

import java.io.File;

import org.apache.http.HttpHost;

public class CropImageActivity extends Activity implements
        View.OnClickListener {
    private CropImageView cropImageView;
    /**
     * Replaced by the "path" extra in initViews before any decode, so the starting string is never
     * used as a path.
     */
    private String imagePath = "CropImageActivity";
    private String TAG = "";
    private Bitmap bitmap;
    /**
     * Screen size in pixels, filled by initScreenSize before decoding and used as the decode
     * bound.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    private Button saveButton;
    private Button cancelButton;
    private Button rotateLeftButton;
    private Button rotateRightButton;
    private CropHelper cropHelper;

    /**
     * Message what values for handler: SHOW makes the overlay progress bar visible, HIDE makes it
     * invisible again.
     */
    public static final int MSG_SHOW_PROGRESS = 2000;
    public static final int MSG_HIDE_PROGRESS = 2001;
    private ProgressBar progressBar;

    private HttpUtils httpUtils;
    private Dialog progressDialog;
    /**
     * Set by the save step and read later by uploadAvatar's callback for the result intent, so it
     * must be assigned before the first request starts.
     */
    private String croppedPath;
    /**
     * Given to the CropHelper in showBitmap; it only toggles the progress bar added by
     * initProgressBar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_PROGRESS:
                    // Clears any SHOW message still queued, so one posted earlier cannot make the
                    // bar reappear after this hide.
                    handler.removeMessages(MSG_SHOW_PROGRESS);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gl_modify_avatar);
        // Clicks that use httpUtils can only arrive after onCreate returns, so creating the client
        // after initViews is enough.
        initViews();

        httpUtils = new HttpUtils();

        // When Proxy reports an address, it is set as the default route on httpUtils.getHttpClient()'s
        // parameters, so every request below goes through it.
        if (Proxy.getAddress() != null) {
            HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            //设置默认使用代理上网
            httpUtils.getHttpClient().getParams()
                    .setParameter("http.route.default-proxy", httpHost);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bitmap != null) {
            // Only drops this activity's reference to the decoded bitmap; nothing is recycled
            // here.
            bitmap = null;
        }
    }

    private void initViews() {
        initScreenSize();
        imagePath  = getIntent().getStringExtra("path");
        Log.i(TAG, "得到的图片的路径是 = " + imagePath);
        cropImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
        saveButton = (Button) findViewById(R.id.gl_modify_avatar_save);
        cancelButton = (Button) findViewById(R.id.gl_modify_avatar_cancel);
        rotateLeftButton = (Button) findViewById(R.id.gl_modify_avatar_rotate_left);
        rotateRightButton = (Button) findViewById(R.id.gl_modify_avatar_rotate_right);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);

        // Any failure, a null result or a thrown exception, shows the same toast and finishes.
        // finish() does not return from this method, so initProgressBar still runs.
        try {
            bitmap = decodeSampledBitmap(imagePath, viewWidth, viewHeight);
            if (bitmap == null) {
                Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                showBitmap(bitmap);
            }
        } catch (Exception e) {
            Toast.makeText(this,"没有找到图片", Toast.LENGTH_SHORT).show();
            finish();
        }

        initProgressBar();
    }

    private void initScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        viewWidth = displayMetrics.widthPixels;
        viewHeight = displayMetrics.heightPixels;
    }

    private void showBitmap(Bitmap bitmap) {
        cropImageView.clear();
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setImageBitmapResetBase(bitmap, true);

        // A new helper is built for each bitmap shown and receives handler, whose SHOW and HIDE
        // messages drive the overlay bar.
        cropHelper = new CropHelper(this, cropImageView, handler);
        cropHelper.crop(bitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gl_modify_avatar_cancel:
                finish();
                break;
            case R.id.gl_modify_avatar_save:
                uploadCroppedImage();
                break;
            case R.id.gl_modify_avatar_rotate_left:
                // A 270 degree turn is the same as 90 degrees the other way, which gives the left
                // rotation.
                cropHelper.rotate(270f);
                break;
            case R.id.gl_modify_avatar_rotate_right:
                cropHelper.rotate(90f);
                break;
        }
    }

    private void uploadCroppedImage() {
        // cropImage's result goes straight to saveImage; a null path means no file to send, so no
        // dialog opens and no request is made.
        croppedPath = cropHelper.saveImage(cropHelper.cropImage());
        if (croppedPath == null) {
            Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i(TAG, "截取后图片的路径是 = " + croppedPath);
        System.out.println(croppedPath);

        RequestParams params = new RequestParams();
        // Both requests carry AppConstants.currentEnvironment as the Authorization header.
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addBodyParameter("type", "avatar");
        // The body is multipart: type "avatar" plus the cropped file under the field "userfile".
        params.addBodyParameter("userfile", new File(croppedPath));

        // Closed in every callback branch of this request and of uploadAvatar's, so it stays up
        // across both steps.
        progressDialog = DialogFactory.createLoadingDialog(this, "正在上传中");
        progressDialog.show();

        httpUtils.send(HttpRequest.HttpMethod.POST, AppConstants.AD_OSS_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, responseInfo.result);
                System.out.println(responseInfo.result);
                ImageAdossBean bean = JsonUtils.fromJson2(responseInfo.result, ImageAdossBean.class);
                // Only a body code of 200 moves on to the second request, with the dialog still
                // showing; any other code shows the server's msg.
                if (200 == bean.code) {
                    String url = bean.data.url;
                    uploadAvatar(url);
                } else {
                    progressDialog.dismiss();
                    CommonUtils.showMessage(getApplicationContext(), bean.msg);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
        });
    }

    /**
     * Second step: records url as the user's logo through a GET with logo and userId query
     * parameters, using the cached user's id.
     */
    private void uploadAvatar(final String url) {
        final UserLogin.User user = CacheUtils.getCachedUser(getApplicationContext());

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("logo", url);
        params.addQueryStringParameter("userId", user.userId);

        httpUtils.send(HttpRequest.HttpMethod.GET, AppConstants.MODIFY_PERSONAL_INFO_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // parseCachedBean turns the body into a BaseBean; as in the first step only code
                // 200 counts as success.
                BaseBean baseBean = CacheUtils.parseCachedBean(responseInfo.result, BaseBean.class);
                if (baseBean.code == 200) {
                    progressDialog.dismiss();

                    Intent intent = new Intent();
                    // Callers read the local cropped file path from the "path" extra of the
                    // RESULT_OK intent.
                    intent.putExtra("path", croppedPath);
                    setResult(RESULT_OK, intent);

                    // The cached user is changed and saved under "user" only after the server
                    // answers 200, so local data never shows a logo the server refused.
                    user.logo = url;
                    PrefsUtils.putObject(getApplicationContext(), "user", JsonUtils.toJson2(user));

                    finish();
                } else {
                    progressDialog.dismiss();
                    CommonUtils.showMessage(getApplicationContext(), baseBean.msg);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Lays a centered, wrap-content ProgressBar over the layout with addContentView; it starts
     * invisible and handler toggles it.
     */
    protected void initProgressBar() {
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.CENTER;
        this.addContentView(progressBar, lp);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Decodes path with a sample size chosen so the longer side roughly fits the bound. A first
     * pass reads only the bounds. Otherwise s is the ratio on the longer side and inSampleSize is
     * its integer part plus one: a 4000x3000 file against 1080x1920 gives s about 3.7 and
     * inSampleSize 4, decoding 1000x750. Any exception is swallowed and null returned.
     */
    public Bitmap decodeSampledBitmap(String path, int maxW, int maxH) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);

            int width = opts.outWidth;
            int height = opts.outHeight;
            int w = maxW;//视图的宽
            int h = maxH;//视图的高
            double s = 0;//缩放比率
            // One side under the bound is enough to skip scaling: a 3000x1000 panorama against
            // 1080x1920 keeps s at 0 and decodes at full size.
            if (width < w || height < h) {
                w = width;
                h = height;
            } else {
                if (width > height) {
                    s = (double) width / w;
                    h = (int) (height / s);
                } else {
                    s = (double) height / h;
                    w = (int) (width / s);
                }
            }

            opts = new BitmapFactory.Options();
            // The decoder rounds sample sizes down to a power of two, so an s of exactly 2.0 gives
            // 3 here but an effective sample of 2.
            opts.inSampleSize = (int) s + 1;
            opts.inJustDecodeBounds = false;
            opts.outHeight = h;
            opts.outWidth = w;
            bitmap = BitmapFactory.decodeFile(path, opts);
        } catch (Exception e) {
        }
        return bitmap;
    }
}
