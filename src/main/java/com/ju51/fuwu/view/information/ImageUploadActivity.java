/*
 * Crops an image file named by the "path" extra and uploads the crop, tagging the upload with the
 * "type" extra. onCreate decodes the file scaled to the screen, shows it in a CropImageView driven
 * by a CropHelper, and creates an HttpUtils client, routed through Proxy when it reports an
 * address. Save crops and writes the image, POSTs it to AD_OSS_URL, and on code 200 hands back the
 * local path and the returned URL as the RESULT_OK extras "imagePath" and "imageUrl". Cancel
 * finishes with no result set; the rotate buttons turn the crop through the helper.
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

import com.ju51.fuwu.bean.ImageAdossBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.DialogFactory;
import com.ju51.fuwu.utils.JsonUtils;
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

public class ImageUploadActivity extends Activity implements
        View.OnClickListener {
    private CropImageView cropImageView;
    /**
     * Replaced by the "path" extra in initViews before any decode.
     */
    private String imagePath = "CropImageActivity";
    private String TAG = "";
    private Bitmap bitmap;
    /**
     * Screen size in pixels from initScreenSize, used as the decode bound.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    private Button saveButton;
    private Button cancelButton;
    private Button rotateLeftButton;
    private Button rotateRightButton;
    private CropHelper cropHelper;

    public static final int MSG_SHOW_PROGRESS = 2000;
    public static final int MSG_HIDE_PROGRESS = 2001;
    private ProgressBar progressBar;

    private HttpUtils httpUtils;
    private Dialog progressDialog;
    /**
     * Assigned by the save step before the request starts and read by onUploaded from this field.
     */
    private String croppedPath;
    /**
     * Handed to the CropHelper; SHOW and HIDE toggle the overlay bar added by initProgressBar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_PROGRESS:
                    // Clears queued SHOW messages so one posted earlier cannot reopen the bar
                    // after it was hidden.
                    handler.removeMessages(MSG_SHOW_PROGRESS);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Taken from the "type" extra and sent as the upload's "type" body field.
     */
    private String uploadType;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gl_modify_avatar);
        initViews();

        httpUtils = new HttpUtils();

        // When Proxy reports an address, it becomes the client's default proxy, so every request
        // from this activity goes through it.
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
            // Only clears this field; the bitmap is not recycled.
            bitmap = null;
        }
    }

    private void initViews() {
        initScreenSize();
        imagePath  = getIntent().getStringExtra("path");
        uploadType = getIntent().getStringExtra("type");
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

        // Any failure, a null result or a thrown exception, toasts and finishes; finish() does not
        // end this method, so initProgressBar still runs.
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
                // A 270 degree turn equals 90 degrees the other way, giving the left rotation.
                cropHelper.rotate(270f);
                break;
            case R.id.gl_modify_avatar_rotate_right:
                cropHelper.rotate(90f);
                break;
        }
    }

    private void uploadCroppedImage() {
        // A null path from saving means no file, so no dialog is shown and no request is sent.
        croppedPath = cropHelper.saveImage(cropHelper.cropImage());
        if (croppedPath == null) {
            CommonUtils.showMessage(getApplicationContext(), "上传失败");
            return;
        }
        Log.i(TAG, "截取后图片的路径是 = " + croppedPath);
        System.out.println(croppedPath);

        RequestParams params = new RequestParams();
        // AppConstants.currentEnvironment is sent as the Authorization header.
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addBodyParameter("type", uploadType);
        // Multipart body: the type from the extra and the cropped file under the field "userfile".
        params.addBodyParameter("userfile", new File(croppedPath));

        // Created per upload and dismissed in every callback branch before any message or result.
        progressDialog = DialogFactory.createLoadingDialog(this, "正在上传中");
        progressDialog.show();

        httpUtils.send(HttpRequest.HttpMethod.POST, AppConstants.AD_OSS_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, responseInfo.result);
                System.out.println(responseInfo.result);
                ImageAdossBean bean = JsonUtils.fromJson2(responseInfo.result, ImageAdossBean.class);
                // Only code 200 counts as success; any other code shows the server's msg and
                // leaves the screen open so save can be pressed again.
                if (200 == bean.code) {
                    String url = bean.data.url;
                    progressDialog.dismiss();
                    onUploaded(url);
                } else {
                    progressDialog.dismiss();
                    CommonUtils.showMessage(getApplicationContext(), bean.msg);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                CommonUtils.showMessage(getApplicationContext(), "上传失败");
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
     * Lays a centered, wrap-content ProgressBar over the layout with addContentView; it starts
     * invisible until handler shows it.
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
     * Decodes path with a sample size chosen so the longer side roughly fits the bound; exceptions
     * are swallowed and give null. A 3000x4000 file against 1080x1920 gives s = 4000 / 1920, about
     * 2.08, so inSampleSize 3, which the decoder rounds down to 2, decoding 1500x2000.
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
            // Either side below the bound keeps s at 0, so inSampleSize becomes 1 and the file
            // decodes at full size.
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
            opts.inSampleSize = (int) s + 1;
            opts.inJustDecodeBounds = false;
            opts.outHeight = h;
            opts.outWidth = w;
            bitmap = BitmapFactory.decodeFile(path, opts);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Returns both the local cropped file and the server URL; callers read them under "imagePath"
     * and "imageUrl".
     */
    private void onUploaded(String url) {
        Intent intent = new Intent();
        intent.putExtra("imagePath", croppedPath);
        intent.putExtra("imageUrl", url);
        setResult(RESULT_OK, intent);

        finish();
    }
}
