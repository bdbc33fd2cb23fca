/*
 * Binds RecommendBean items to item_activity_shops rows and fills only the picture and the title.
 * The picture URL is AppConstants.IMAGE_BASE_URL followed by the bean's picPath01_s, loaded by the
 * inherited imageLoader with the options below and imageListener.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.ShopRecommendBean.RecommendBean;
import com.ju51.fuwu.utils.AppConstants;
import com.jwy.ju51.R;

import java.util.List;

public class RecommendAdapter extends
		BaseListAdapter<RecommendBean, ListView> {

	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener();
	/**
	 * The loading, empty-URI and failure states all show shangjialogo. Decoded bitmaps use RGB_565
	 * and are cached in memory and on disk.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.shangjialogo)
			.showImageForEmptyUri(R.drawable.shangjialogo)
			.showImageOnFail(R.drawable.shangjialogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	public RecommendAdapter(Context context, List<RecommendBean> items) {
		super(context, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_activity_shops,
					null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_shops_img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_shops_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The URL is built even when picPath01_s is null or blank, and no other picture field is
		// consulted.
		imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + items.get(position).picPath01_s,
				holder.imageView, displayOptions, imageListener);
		// Both the image and the title are set on every call, so recycled rows show the current
		// item.
		holder.titleView.setText(items.get(position).title);

		return convertView;
	}

	static class ViewHolder {
		private ImageView imageView;
		private TextView titleView;
	}
}
