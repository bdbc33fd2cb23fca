/*
 * Base for the app's screens: it registers each activity with AppManager, runs a fixed startup
 * sequence, and supplies shared title bar, loading and failure view, toast, dialog and HTTP
 * helpers. onCreate removes the window title and calls the subclass's initData, which must set the
 * content view. It then looks up the shared loading views in that layout, calls initViews, and
 * starts a Umeng update check. The title bar's back button reaches onClick, which finishes the
 * activity and then passes every click on to onViewClick. The loading helpers share one
 * AnimationDrawable that only startLoadingAnimation assigns, and onDestroy stops it and dismisses
 * any loading dialog.
 */
package com.ju51.fuwu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jwy.ju51.R;
import com.ju51.fuwu.utils.AppManager;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.CustomToast;
import com.ju51.fuwu.utils.DialogFactory;
import com.ju51.fuwu.utils.LoadingDialog;
import com.mato.sdk.proxy.Proxy;

import org.apache.http.HttpHost;

public abstract class BaseActivity extends Activity implements OnClickListener {
    private final static String TAG = "BaseActivity";
    /**
     * Assigned only by startLoadingAnimation; the show and hide helpers start or stop it only once
     * it is set, and onDestroy stops and clears it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Set to this activity in onCreate before initData runs, so subclasses can use it from
     * initData onward.
     */
    protected Context context;
    /**
     * 标题栏各个控件
     */
    protected ImageButton backButton;// 返回按钮

    protected TextView titleView;// 当前页面标题

    protected ImageButton rightButton;// 右侧图片按钮

    protected Button retryButton;// 重试按钮

    protected Button rightTextButton;// 右侧文本按钮

    protected LoadingDialog loadingDialog;

    /**
     * Outer loading area; every state helper checks only this field for null before touching
     * loadingLayout or loadFailLayout, so a layout that has loading_view must also have both inner
     * layouts.
     */
    protected View loadingView;// 加载视图

    protected ImageView loadingImage;// 加载动画

    protected ImageView loadFailImage;// 加载失败图标

    protected LinearLayout loadingLayout;// 加载中布局

    protected LinearLayout loadFailLayout;// 加载失败布局

    /**
     * Universal Image Loader singleton, fetched when the activity object is constructed, for
     * subclasses to load images with.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title 区域的显示隐藏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // onDestroy removes this activity from the same AppManager list.
        AppManager.getInstance().addActivity(this);
        context = this;
        // Subclasses set their content view here; the findViewById calls below search that layout
        // and return null for any shared view it lacks.
        initData();

        loadingView = findViewById(R.id.loading_view);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        loadFailImage = (ImageView) findViewById(R.id.iv_load_fail);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadFailLayout = (LinearLayout) findViewById(R.id.ll_load_fail);

        // Only looked up here; any retry action is left to the subclass.
        retryButton = (Button) findViewById(R.id.btn_again);
        // 初始化布局
        initViews();
        // 友盟自动更新
        com.umeng.update.UmengUpdateAgent.setDefault();
        // Checks for updates on any network type, not only Wi-Fi, each time an activity built on
        // this base is created.
        com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
        com.umeng.update.UmengUpdateAgent.update(this);
        // Status 5 leaves the app running; any other button status reported by the update dialog
        // kills the whole process.
        com.umeng.update.UmengUpdateAgent.setDialogListener(new com.umeng.update.UmengDialogButtonListener() {
            @Override
            public void onClick(int status) {
                switch (status) {
                    case 5:
                        break;

                    default:
                        Process.killProcess(Process.myPid());
                        break;
                }
            }
        });
    }

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
        // Only the back button has built-in handling; every click, including that one, is then
        // passed to onViewClick.
        switch (v.getId()) {
            case R.id.btn_left:
                // 返回
                Log.i(TAG, "返回按钮被点击了");
                finish();
                break;

            default:
                break;
        }
        // 子类监听事件
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);

    /**
     * 初始化标题栏
     *
     * @param titleLaout 标题栏布局
     */
    protected void initTitleBar(View titleLaout) {

        // The title layout must contain all four views, since the three buttons are hidden right
        // after lookup without a null check.
        backButton = (ImageButton) titleLaout.findViewById(R.id.btn_left);
        titleView = (TextView) titleLaout.findViewById(R.id.tv_title);
        rightButton = (ImageButton) titleLaout.findViewById(R.id.btn_right);
        rightTextButton = (Button) titleLaout.findViewById(R.id.btn_right_text);
        // All three buttons start hidden until setTitleBar reveals them; back button clicks go to
        // onClick, which finishes the activity.
        backButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        rightTextButton.setVisibility(View.GONE);
        // 设置监听事件
        if (backButton != null)
            backButton.setOnClickListener(this);
    }

    /**
     * 设置标题栏各控件的显示隐藏
     *
     * @param title
     * @param visibility0
     * @param visibility1
     * @param visibility2
     */
    protected void setTitleBar(String title, int visibility0, int visibility1, int visibility2) {
        // The three visibilities are View constants for the back, right image and right text
        // buttons in that order; initTitleBar must have run first.
        titleView.setText(title);
        backButton.setVisibility(visibility0);
        rightButton.setVisibility(visibility1);
        rightTextButton.setVisibility(visibility2);
    }

    /**
     * 设置标题栏各控件的显示资源
     *
     * @param resId0
     * @param resId1
     * @param text
     */
    protected void setTitleBarResources(int resId0, int resId1, String text) {
        // Arguments map to the back image, right image and right text in that order; initTitleBar
        // must have run first.
        backButton.setImageResource(resId0);
        rightButton.setImageResource(resId1);
        rightTextButton.setText(text);

    }

    @Override
    protected void onDestroy() {
        // The animation is stopped and the loading dialog dismissed before super.onDestroy, so
        // neither outlives this activity.
        AppManager.getInstance().removeActivity(this);
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 显示Toast
     *
     * @param msg 要显示的信息
     */
    protected void showToast(String msg) {
        this.showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param msg      要显示的信息
     * @param duration Toast显示的时长
     */
    protected void showToast(String msg, int duration) {
        // Shown through CustomToast on the context set in onCreate.
        new CustomToast(context, msg, duration).show();
    }

    /**
     * 显示进度对话框
     *
     * @param msg 要显示的信息
     */
    protected void showLoadingDialog(String msg) {

        // The dialog is created once through DialogFactory and reused; later calls only change its
        // message and show it again. The cast requires DialogFactory to return a LoadingDialog.
        if (loadingDialog == null) {
            if (context != null) {
                loadingDialog = (LoadingDialog) DialogFactory.createLoadingDialog(context,
                        msg);
            }
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * 取消进度对话框
     */
    protected void dismissLoadingDialog() {
        // Only hides the dialog and keeps the instance, so the next showLoadingDialog reuses it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 发送Http请求
     *
     * @param method    Http请求方式
     * @param url       请求链接
     * @param params    请求参数
     * @param callBack  处理请求结果的回调
     */
    protected void sendRequest(com.lidroid.xutils.http.client.HttpRequest.HttpMethod method, String url, com.lidroid.xutils.http.RequestParams params,
                               com.lidroid.xutils.http.callback.RequestCallBack<String> callBack) {

        // A new HttpUtils is built for each request, so the proxy and cache settings below apply
        // only to this one.
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        // When the Proxy SDK reports an address, this client's traffic is routed through it as the
        // Apache HttpClient default proxy.
        if (Proxy.getAddress() != null) {
            HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress()
                    .getPort());
            httpUtils.getHttpClient().getParams()
                    .setParameter("http.route.default-proxy", proxy);
        }
        // Sets this client's response cache expiry to zero milliseconds.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        // Turns on xUtils debug logging globally, so the URL and query string below are logged.
        com.lidroid.xutils.util.LogUtils.allowD = true;
        if (params != null) {
            if (params.getQueryStringParams() != null) {
                com.lidroid.xutils.util.LogUtils.d(url + "?" + params.getQueryStringParams().toString());
            }
        } else {
            // A null params is replaced by an empty RequestParams before the request is sent.
            params = new com.lidroid.xutils.http.RequestParams();
        }
        // Network type 0 counts as offline. Then no request is made and the callback, if any, gets
        // onFailure with an HttpException carrying the no-network message, so callers handle
        // offline and failed requests in one place.
        if (CommonUtils.getNetworkType(context) != 0) {
            com.lidroid.xutils.util.LogUtils.d(url);
            httpUtils.send(method, url, params, callBack);
        } else if (callBack != null) {
            callBack.onFailure(new com.lidroid.xutils.exception.HttpException("当前没有网络"), "当前没有网络");
        }
    }

    /**
     * 发送Http请求
     *
     * @param relativeView 所要操作的控件
     * @param method       Http请求方式
     * @param url          请求链接
     * @param params       请求参数
     * @param callBack     处理请求结果的回调
     */
    protected void sendRequest(View relativeView, com.lidroid.xutils.http.client.HttpRequest.HttpMethod method, String url,
                               com.lidroid.xutils.http.RequestParams params, com.lidroid.xutils.http.callback.RequestCallBack<String> callBack) {

        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        if (Proxy.getAddress() != null) {
            HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress()
                    .getPort());
            httpUtils.getHttpClient().getParams()
                    .setParameter("http.route.default-proxy", proxy);
        }
        httpUtils.configCurrentHttpCacheExpiry(0L);
        com.lidroid.xutils.util.LogUtils.allowD = true;
        if (params != null) {
            if (params.getQueryStringParams() != null) {
                com.lidroid.xutils.util.LogUtils.d(url + "?" + params.getQueryStringParams().toString());
            }
        } else {
            params = new com.lidroid.xutils.http.RequestParams();
        }
        // Unlike the other overload, being offline here never reaches the callback: relativeView
        // is hidden and the shared load-failure view is shown instead.
        if (CommonUtils.getNetworkType(context) != 0) {
            com.lidroid.xutils.util.LogUtils.d(url);
            httpUtils.send(method, url, params, callBack);
        } else {
            if (relativeView != null){
                relativeView.setVisibility(View.GONE);
            }
            showLoadFailState();
        }
    }

    public void startLoadingAnimation(){
        // Requires loadingImage from the layout, with an AnimationDrawable as its drawable; until
        // this runs, the show and hide helpers leave the animation alone.
        animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
    }

    public void showLoadingView() {
        // Shows the whole loading area without choosing between its loading and failure layouts;
        // showLoadingState and showLoadFailState make that choice.
        if (loadingView != null) {
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载失败的视图
     */
    public void showLoadFailState() {
        // Stops the animation and switches the loading area to its failure layout, as sendRequest
        // does when it finds no network.
        if (loadingView != null) {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            loadingView.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载中的视图
     */
    public void showLoadingState(){
        // Switches back to the loading layout, for example before a retry, but does not restart
        // the animation.
        if (loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports each resume to Umeng analytics for every subclass.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showAlertDialog(String msg) {
        View dialog_view = View.inflate(getApplication(), R.layout.alertdialog_ju51, null);
        Button btn_ok = (Button) dialog_view.findViewById(R.id.btn_ok);
        Button btn_cancle = (Button) dialog_view.findViewById(R.id.btn_cancle);
        TextView tv = (TextView) dialog_view.findViewById(R.id.alertdialog_content);

        // The dialog is built on the application context rather than the activity, so its window
        // is given the system-alert type below, which needs the system-alert-window permission to
        // be shown.
        final AlertDialog dialog = new AlertDialog.Builder(getApplicationContext()).create();
        dialog.setView(dialog_view,0,0,0,0);
        tv.setText(msg);
        // Both buttons and cancel only dismiss; the dialog shows a message and triggers no action.
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
