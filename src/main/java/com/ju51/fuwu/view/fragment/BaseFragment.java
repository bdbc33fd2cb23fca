/*
 * Abstract base for the app's fragments that builds a view once and reuses it, then gives
 * subclasses shared title-bar, loading-overlay, dialog, toast and HTTP helpers. onCreate keeps the
 * host activity as context; onCreateView calls createView only while rootView is null, detaches a
 * reused view from its old parent and looks up the loading widgets. onActivityCreated then hides
 * the title-bar buttons and calls initData. Clicks on views that use this fragment as their
 * listener reach onViewClick. The overlay methods share the loading view, its two inner panes and
 * the animation started by startLoadingAnimation.
 */
package com.ju51.fuwu.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.CustomToast;
import com.ju51.fuwu.utils.DialogFactory;
import com.ju51.fuwu.utils.LoadingDialog;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mato.sdk.proxy.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity saved in onCreate; null before that, and used by toasts, dialogs and the
     * network check in sendRequest.
     */
    protected Context context;
    /**
     * 布局视图
     */
    public View rootView;
    /**
     * 左标题栏按钮
     */
    protected ImageButton leftButton;
    /**
     * 右标题栏按钮
     */
    protected ImageButton rightButton;
    /**
     * 右标题栏文本按钮
     */
    protected Button rightTextButton;
    /**
     * 标题型TextView
     */
    protected TextView titleView;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Created on the first showLoadingDialog call that has a context, reused afterwards, and
     * dismissed in onDestroy.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Outer overlay with id loading_view; when the layout lacks it, this is null and every overlay
     * method does nothing.
     */
    private View loadingView;
    /**
     * Holds the dialog built by the latest showAlertDialog call.
     */
    protected AlertDialog dialog;
    private AnimationDrawable loadingAnimation;
    /**
     * loadingLayout and loadFailLayout are the two panes inside loadingView; showLoadFail and
     * showLoadingLayout show one and hide the other.
     */
    protected LinearLayout loadingLayout;
    protected LinearLayout loadFailLayout;
    protected ImageView loadingImage;
    protected ImageView loadFailImage;
    protected Button retryButton;

    /**
     * 创建视图
     *
     * @param inflater
     * @return 返回创建好的视图
     */
    protected abstract View createView(LayoutInflater inflater);

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 处理点击事件
     */
    abstract protected void onViewClick(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives the fragment's view, so when onCreateView runs again the same tree and
        // its state are reused and createView is called only once.
        if (rootView == null) {
            rootView = createView(inflater);
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // These lookups repeat on every onCreateView; each is null when the subclass layout has no
        // view with that id.
        loadingView = rootView.findViewById(R.id.loading_view);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        loadFailLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_fail);
        loadingImage = (ImageView) rootView.findViewById(R.id.iv_loading);
        loadFailImage = (ImageView) rootView.findViewById(R.id.iv_load_fail);
        retryButton = (Button) rootView.findViewById(R.id.btn_again);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so rootView is set; the title bar is reset before initData so
        // subclass code in initData can reveal buttons or set the title.
        super.onActivityCreated(savedInstanceState);
        initTitleBar(rootView);
        initData(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 初始化标题栏按钮
     *
     * @param rootView
     */
    protected void initTitleBar(View rootView) {
        // The layout must contain btn_left, btn_right and btn_right_text, since their visibility
        // is set without null checks; all three start hidden.
        leftButton = (ImageButton) rootView.findViewById(R.id.btn_left);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        rightButton = (ImageButton) rootView.findViewById(R.id.btn_right);
        rightTextButton = (Button) rootView.findViewById(R.id.btn_right_text);
        rightTextButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    /**
     * 发送http请求
     *
     * @param method
     * @param url
     * @param params
     * @param callBack
     */
    protected void sendRequest(HttpRequest.HttpMethod method, final String url,
                               RequestParams params, RequestCallBack<String> callBack) {
        // A new HttpUtils per request, so the proxy set below applies only to this client.
        HttpUtils httpUtils = new HttpUtils();
        //代理设置
        if (Proxy.getAddress() != null) {
            HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            //使用apach提供的参数配置操作
            httpUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
        }
        // A cache expiry of 0 ms means no cached response is reused for this request.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        // allowD is a static switch, so debug logging stays on for the whole app after the first
        // request.
        LogUtils.allowD = true;
        // A null params becomes an empty RequestParams; the query string is logged only when
        // params.getQueryStringParams() is not null.
        if (params != null) {
            if (params.getQueryStringParams() != null) {
                LogUtils.d(url + "?" + params.getQueryStringParams().toString());
            }
        } else
            params = new RequestParams();

        // When the network type is 0, no request is sent and the callback fails at once.
        if (CommonUtils.getNetworkType(context) != 0) {
            LogUtils.d(url);
            httpUtils.send(method, url, params, callBack);
        } else if (callBack != null) {
            // The callback fails synchronously on the calling thread, before sendRequest returns,
            // with the same message as exception text and error string.
            callBack.onFailure(new com.lidroid.xutils.exception.HttpException("当前没有网络"), "当前没有网络");
        }
    }

    /**
     * 显示提示信息
     *
     * @param text
     */
    protected void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 自定义toast
     *
     * @param text
     * @param duration
     */
    protected void showToast(String text, int duration) {
        new CustomToast(context, text, duration).show();
    }

    /**
     * 显示加载框
     *
     * @param text
     */
    protected void showLoadingDialog(String text) {
        // The dialog is created once; each call shows it with its own text.
        if (loadingDialog == null && context != null)
            loadingDialog = (LoadingDialog) DialogFactory.createLoadingDialog(context, text);
        // Each call replaces the message, so one dialog instance serves every text.
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    /**
     * 取消加载框
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * 启动加载图标动画
     */
    public void startLoadingAnimation() {
        // The image in iv_loading must be an AnimationDrawable, or the cast fails.
        // loadingAnimation is set only here; before it, showLoading, hideLoading and showLoadFail
        // leave the animation alone.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
    }

    /**
     * 显示加载视图
     */
    public void showLoading() {
        // Only the outer overlay is toggled; whichever inner pane was shown last stays as it was.
        if (loadingView != null) {
            if (loadingAnimation != null)
                loadingAnimation.start();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载视图
     */
    public void hideLoading() {
        if (loadingView != null) {
            if (loadingAnimation != null)
                loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载失败视图
     */
    public void showLoadFail() {
        if (loadingView != null) {
            if (loadingAnimation != null)
                loadingAnimation.stop();
            loadingView.setVisibility(View.VISIBLE);
            // The fail pane replaces the loading pane; retryButton is found in onCreateView but
            // gets no listener here, so subclasses must wire it.
            loadFailLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void showLoadingLayout() {
        // Switches back to the loading pane without starting the animation; showLoading or
        // startLoadingAnimation does that.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent with the host activity as context.
        com.umeng.analytics.MobclickAgent.onResume(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving the fragment.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 显示提示对话框
     *
     * @param message
     */
    public void showAlertDialog(String message) {
        //加载弹出框布局 然后改成自己的弹出控件
        View view = View.inflate(context, R.layout.alertdialog_ju51, null);
        Button btnOK = (Button) view.findViewById(R.id.btn_ok);
        final Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        // Hiding the cancel button leaves a one-button notice dialog.
        btnCancle.setVisibility(View.GONE);
        TextView dialog_message = (TextView) view.findViewById(R.id.alertdialog_content);
        dialog = new AlertDialog.Builder(context).create();
        // Zero spacing lets the inflated layout fill the dialog without the default padding.
        dialog.setView(view, 0, 0, 0, 0);
        dialog_message.setText(message);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only dismisses; no result is passed back to the caller.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
