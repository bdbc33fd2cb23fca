/*
 * Bottom-anchored dialog with four share buttons, stretched to the screen width. The constructor
 * makes a ShareUtils helper for the activity before setupViews wires the buttons, so every click
 * can hand a target to that helper and then dismiss the dialog; touching outside it also cancels
 * it.
 */
package com.ju51.fuwu.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ju51.fuwu.utils.ShareUtils;
import com.jwy.ju51.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareBoardDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private ShareUtils shareHelper;

    public ShareBoardDialog(Activity activity) {
        super(activity, R.style.ShareMenuDialogStyle);
        this.activity = activity;
        shareHelper = new ShareUtils(this.activity);
        setupViews();
    }

    private void setupViews() {
        View shareBoard = LayoutInflater.from(activity).inflate(R.layout.custom_share_board, null);
        setContentView(shareBoard);
        shareBoard.findViewById(R.id.custom_share_board_wechat).setOnClickListener(this);
        shareBoard.findViewById(R.id.custom_share_board_circle).setOnClickListener(this);
        shareBoard.findViewById(R.id.custom_share_board_favourites).setOnClickListener(this);
        shareBoard.findViewById(R.id.custom_share_board_sms).setOnClickListener(this);

        Window dialogWindow = getWindow();
        // Width is written into the window's own layout attributes as the display width in pixels,
        // and BOTTOM gravity pins the dialog to the lower edge.
        dialogWindow.getAttributes().width = getScreenWidth(activity);
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four buttons match no case, so nothing is shared and the dialog stays
        // open.
        switch (v.getId()) {
            case R.id.custom_share_board_wechat:
                shareHelper.shareToPlatform(SHARE_MEDIA.WEIXIN);
                dismiss();
                break;
            case R.id.custom_share_board_circle:
                shareHelper.shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
                break;
            // Unlike the other three, this button goes through shareToWeixinSession rather than
            // shareToPlatform.
            case R.id.custom_share_board_favourites:
                shareHelper.shareToWeixinSession();
                dismiss();
                break;
            case R.id.custom_share_board_sms:
                shareHelper.shareToPlatform(SHARE_MEDIA.SMS);
                dismiss();
                break;
        }
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        // The activity must already have a window manager; the value returned is in raw pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        return width;
    }
}
