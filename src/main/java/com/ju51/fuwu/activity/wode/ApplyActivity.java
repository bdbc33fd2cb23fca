/*
 * Shows the "apply to open a shop" screen: it loads a service phone number and picture from the
 * server and lets the user call that number from a confirmation dialog. initData sets the layout
 * and injects the views, and initViews starts the loading animation, hooks up the phone row and
 * requests the data. A successful response fills the shared phone field. showPhoneDialog reads
 * that field, so the number and the call only appear once loading has succeeded.
 */
package com.ju51.fuwu.activity.wode;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.ShopServicePhoneBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *申请开店
 */
public class ApplyActivity extends BaseActivity {

	protected static final String TAG="ApplyActivity";
    @ViewInject(R.id.title_apply)
	private RelativeLayout titleLayout;
	
	@ViewInject(R.id.iv_apply)
	private ImageView applyImage;
	
	@ViewInject(R.id.tv_apply)
	private TextView applyText;
		
	@ViewInject(R.id.ll_apply_phone)
	private LinearLayout phoneLayout;
	
	private AlertDialog phoneDialog;
	
	/**申请开店电话*/
	private String phone;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_apply);
		ViewUtils.inject(this);
		
		initTitleBar(titleLayout);

		setTitleBar("申请开店", 0, View.GONE, View.GONE);
		
	}

	@Override
	protected void initViews() {
		startLoadingAnimation();
		
		phoneLayout.setOnClickListener(this);
		
		loadServicePhone();
	}
	
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_apply_phone:
			showPhoneDialog();
			break;
		}
	}
	
	private void showPhoneDialog(){
		// A new dialog view and AlertDialog are built on every tap; phoneDialog always points at
		// the latest one, which both button handlers dismiss.
		View view = View.inflate(context, R.layout.alertdialog_phone, null);
		Button ok = (Button) view.findViewById(R.id.btn_ok);
		Button cancel = (Button) view.findViewById(R.id.btn_cancle);
		TextView phoneText = (TextView) view.findViewById(R.id.tv_phone);
		
		//显示电话号码
		phoneText.setText(phone);
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// phone stays null until a response with code 200 arrives; until then OK only
				// closes the dialog and no call is started.
				if (phone != null) {
					// ACTION_CALL dials straight away rather than opening the dialer, so the app
					// needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
					startActivity(intent);
				}
				phoneDialog.dismiss();
			}
		});
		
		phoneDialog = new AlertDialog.Builder(context).create();
		// Zero spacing makes the inflated layout fill the dialog without the default padding.
		phoneDialog.setView(view, 0, 0, 0, 0);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneDialog.dismiss();
			}
		});
		
		phoneDialog.show();
		
	}
	
	/**
	 * 加载开店服务电话
	 */
	private void loadServicePhone() {
		RequestParams params = new RequestParams();
		// The Authorization header carries AppConstants.currentEnvironment, the same header used
		// by the other requests in these screens.
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		
		sendRequest(HttpMethod.GET,AppConstants.SHOP_SERVICE_PHONE_URL,params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, responseInfo.result);
				ShopServicePhoneBean bean = CacheUtils.parseCachedBean(responseInfo.result, ShopServicePhoneBean.class);
				if (bean.code == 200) {
					// Only a 200 code fills in the image, the phone field and the label; any other
					// code leaves the screen as it was.
					ShopServicePhoneBean.ServicePhoneBean servicePhone = bean.data;
					
					/**显示图片*/
					imageLoader.displayImage(AppConstants.IMAGE_BASE_URL+servicePhone.pictureUrl, applyImage);
					
					/**显示电话号码*/
					phone = servicePhone.servicePhone;
					applyText.setText("申请开店 "+servicePhone.servicePhone);
					
				}
				
				// The loading view is hidden after every reply, whatever its code, and also on
				// failure.
				hideLoadingView();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				hideLoadingView();
			}
		});
	}

}
