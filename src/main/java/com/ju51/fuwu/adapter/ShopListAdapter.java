/*
 * Binds ShopInfoBean records to item_shops rows with a logo, title, main business, a distance
 * label, and phone and order views. Each bind attaches new ContactClickListeners, which compare
 * the tapped view's id with the ids in the shared holder field. A phone tap opens a call
 * confirmation dialog through callPhone, and an order tap starts BookOnlineActivity with the shop
 * id. The holder and dialog fields are shared by all rows: getView overwrites holder on each call,
 * and callPhone replaces dialog each time it runs.
 */
package com.ju51.fuwu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.activity.shangjia.BookOnlineActivity;
import com.ju51.fuwu.bean.ShopSearchBean.ShopInfoBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.jwy.ju51.R;

import java.util.List;

public class ShopListAdapter extends BaseListAdapter<ShopInfoBean, ListView> {

	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener();
	/**
	 * Every getView call writes this field. ContactClickListener reads only view ids from it, and
	 * those ids are the same in each row because every row inflates item_shops.
	 */
	ViewHolder holder = null;
	private Context hostContext = null;
	AlertDialog dialog = null;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.shangjialogo)
			.showImageForEmptyUri(R.drawable.shangjialogo)
			.showImageOnFail(R.drawable.shangjialogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	public ShopListAdapter(Context context, List<ShopInfoBean> items) {
		super(context, items);
		this.hostContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shops,
					null);
			holder = new ViewHolder();
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.iv_img);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.operatingView = (TextView) convertView.findViewById(R.id.tv_operating);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.orderView = (TextView) convertView.findViewById(R.id.tv_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(
				AppConstants.IMAGE_BASE_URL + items.get(position).logo,
				holder.logoView, displayOptions, imageListener);

		holder.titleView.setText(items.get(position).title);
		// The prefix means "main business:"; a null categoryName appends the text "null".
		holder.operatingView.setText("主营："+items.get(position).categoryName);

		// A distance containing "km" loses its last two characters and is parsed as a decimal
		// number. "3km" shows as is, while "12km" gives 12 and shows ">5km". A distance without
		// "km" shows unchanged, and null shows empty.
		if (items.get(position).distance != null) {
			if (items.get(position).distance.contains("km")) {
				Double distance = Double
						.valueOf(items.get(position).distance.substring(
								0,
								items.get(position).distance.length() - 2));
				// At the boundary, "5km" parses to 5, which is not greater than 5, so it shows as
				// stored; "5.1km" shows ">5km".
				if (distance > 5) {
					holder.distanceView.setText(">5km");
				} else
					holder.distanceView.setText(items.get(position).distance);
			} else {
				holder.distanceView.setText(items.get(position).distance);
			}
		} else
			holder.distanceView.setText("");

		// A fresh listener on each bind captures this row's phone and shop id, so a recycled row
		// does not keep the values of its previous position.
		holder.phoneView.setOnClickListener(new ContactClickListener(position, items.get(position).phone,items.get(position).id));
		holder.orderView.setOnClickListener(new ContactClickListener(position, items.get(position).phone,items.get(position).id));

		return convertView;
	}

	class ContactClickListener implements OnClickListener {

		private int position;
		private String phone;
		private String shopId;

		ContactClickListener(int position, String phone, String shopId) {
			this.position = position;
			this.phone = phone;
			this.shopId = shopId;
		}

		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			if (viewId == holder.phoneView.getId()) {
				// A null or empty phone makes the tap do nothing, and no dialog opens.
				if (phone == null || phone.equals("")) {

					return;
				}
				callPhone(phone);

			} else if (viewId == holder.orderView.getId()) {
				
				Intent intent=new Intent(hostContext,BookOnlineActivity.class);
				intent.putExtra("shopId", shopId);
				ActivityLauncher.startIntent(hostContext, intent);
			}

		}


	}

	static class ViewHolder {
		ImageView logoView;
		TextView distanceView;
		TextView titleView;
		TextView operatingView;
		TextView phoneView;
		TextView orderView;
	}

	// 拨打电话
		private void callPhone(final String phone) {
			// Builds a dialog from alertdialog_phone that shows the number. OK dials it with
			// ACTION_CALL, which the platform allows only with the CALL_PHONE permission, and then
			// dismisses the dialog.
			View view = View.inflate(hostContext, R.layout.alertdialog_phone, null);
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			tv_phone.setText(phone);
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + phone));
					hostContext.startActivity(intent);
					dialog.dismiss();
				}
			});
			// The OK listener was attached before dialog is assigned. It still works because the
			// listener reads the field only when clicked, which is after show.
			dialog = new AlertDialog.Builder(hostContext).create();
			// Zero spacing on all four sides places the custom view without extra padding around
			// it.
			dialog.setView(view, 0, 0, 0, 0);
			btn_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
}
