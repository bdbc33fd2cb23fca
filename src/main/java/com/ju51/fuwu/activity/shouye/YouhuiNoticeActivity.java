/*
 * Shows a promotional notice screen whose image comes from a cached file under /sdcard/ju51/img
 * when one exists, or else from a bundled background. It also sends a GET request for ad details
 * for the city passed in the "cityPinyin" extra. A response with code 200 stores the click-through
 * link in adUrl and saves the ad image path in preferences. Tapping the action opens
 * YouhuiWebActivity with that link and closes this screen, and tapping close just finishes it.
 * Views injected in initData are used in initViews, so initData must run first.
 */
package com.ju51.fuwu.activity.shouye;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.CardAdUrlBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

public class YouhuiNoticeActivity extends BaseActivity {

    private final String tag = getClass().toString();

    @ViewInject(R.id.iv_youhui_nocice)
    private ImageView noticeImage;

    @ViewInject(R.id.iv_youhui_action)
    private TextView actionView;

    @ViewInject(R.id.iv_youhui_close)
    private ImageView closeButton;

    private BitmapUtils bitmapUtils;

    private String adUrl;

    /**
     * The file name that initData looks for under /sdcard/ju51/img.
     */
    private String imageName = "youhui_ad.png";

    @Override
    protected void initData() {
        setContentView(R.layout.activity_youhui_notice);

        // Fills the @ViewInject fields; until this runs, noticeImage, actionView and closeButton
        // are null, so it must come after setContentView and before any use of them.
        ViewUtils.inject(this);

        bitmapUtils = new BitmapUtils(this);
        // Creates the image folder so that later reads and downloads have a directory; the result
        // of mkdirs is not checked.
        File file = new File("/sdcard/ju51/img");
        if (!file.exists()) {
            file.mkdirs();
        }
        // With no cached image the bundled background is shown; otherwise BitmapUtils loads the
        // local file into the view.
        File imgFile = new File("/sdcard/ju51/img/" + imageName);
        if (!imgFile.exists()) {
            noticeImage.setBackgroundResource(R.drawable.activity_youhui_bg);
        }
        else {
            bitmapUtils.display(noticeImage, "/sdcard/ju51/img/"+ imageName);
        }
    }

    @Override
    protected void initViews() {
        actionView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // If the extra is absent, getStringExtra returns null and that null is passed on as the
        // query value.
        Intent intent = getIntent();
        String cityPinyin = intent.getStringExtra("cityPinyin");
        loadAdInfo(cityPinyin);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_youhui_close:
                finish();
                break;
            case R.id.iv_youhui_action:
                // adUrl is set only after a response with code 200, so until then tapping the
                // action does nothing and the screen stays open.
                if (adUrl != null) {
                    Intent intent = new Intent(context, YouhuiWebActivity.class);
                    intent.putExtra("url", adUrl);
                    ActivityLauncher.startIntent(context, intent);
                    // Finishing after the launch removes this screen from the back stack, so
                    // pressing Back on the web page does not return here.
                    finish();
                }
                break;
        }
    }


    /**
     * The response only updates adUrl and the stored image path; it never changes the image
     * already on screen.
     */
    private void loadAdInfo(String cityPinyin) {

        HttpUtils httpUtils = new HttpUtils();
        // When the Proxy reports an address, the HttpClient uses it as its default route;
        // otherwise the request goes direct.
        if (Proxy.getAddress() != null) {
            HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            httpUtils.getHttpClient().getParams().setParameter(
                    ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("cityPinyin", cityPinyin);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                AppConstants.CARD_AD_URL,
                params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                CardAdUrlBean cardAd = CacheUtils.parseCachedBean(responseInfo.result,
                        CardAdUrlBean.class);
                // Any other code leaves adUrl and the stored path as they were.
                if (cardAd.code == 200) {

                    adUrl = cardAd.data.adUrl;

                    // The stored path defaults to an empty string, so the first non-empty
                    // imagePath received is written.
                    String pathInDb = PrefsUtils.getString(context, "cardAdImgUrl", "");
                    if (!pathInDb.equals(cardAd.data.imagePath)) {
                        //重新存储地址
                        PrefsUtils.putString2(context, "cardAdImgUrl", cardAd.data.imagePath);
                    }
                }
            }

            // Failures are ignored, so adUrl stays null and the action tap has no effect.
            @Override
            public void onFailure(HttpException exception, String msg) {
            }
        });

    }

    /**
     * 下载图片
     */
    private void downloadImage(String imgPath, final String saveName) {
        HttpUtils httpUtils = new HttpUtils();
        if (Proxy.getAddress() != null) {
            HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            httpUtils.getHttpClient().getParams().setParameter(
                    ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        // The file is saved as saveName in the same folder that initData reads; the two true flags
        // turn on xUtils auto-resume and auto-rename.
        httpUtils.download(imgPath, "/sdcard/ju51/img/" + saveName, true, true,
                new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }
}
