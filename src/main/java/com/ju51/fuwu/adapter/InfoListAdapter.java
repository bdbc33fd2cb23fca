/*
 * Binds QueryInfoBean records to item_activity_shops rows: title, subcategory, rent with its unit,
 * address, a level badge and one picture. The picture is the first of four path fields that is
 * non-null and not blank after trimming. It is loaded by the inherited imageLoader from
 * AppConstants.IMAGE_BASE_URL plus that path, and the row falls back to the shangjialogo drawable
 * when no path qualifies.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.QueryInfoListBean.QueryInfoBean;
import com.ju51.fuwu.utils.AppConstants;
import com.jwy.ju51.R;

import java.util.List;

public class InfoListAdapter extends
		BaseListAdapter<QueryInfoBean, ListView> {

	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener();
	/**
	 * The loading, empty-URI and failure states all show shangjialogo. RGB_565 stores two bytes
	 * per pixel instead of four, and results are cached both in memory and on disk.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.shangjialogo)
			.showImageForEmptyUri(R.drawable.shangjialogo)
			.showImageOnFail(R.drawable.shangjialogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	public InfoListAdapter(Context context, List<QueryInfoBean> items) {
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
			holder.subCategoryView = (TextView) convertView.findViewById(R.id.tv_shops_subCategoryTitle_s);
			holder.rentView = (TextView) convertView.findViewById(R.id.tv_shops_rent_s);
			holder.updateAtView=(TextView) convertView.findViewById(R.id.tv_shops_updateAt_l);
			holder.levelView =(ImageView) convertView.findViewById(R.id.iv_shops_level_i);
			holder.addressView =(TextView) convertView.findViewById(R.id.tv_shops_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QueryInfoBean bean = items.get(position);
		holder.titleView.setText(bean.title_s);
		holder.subCategoryView.setText(bean.subCategoryTitle_s);
		// Plain concatenation, so rent "1500" with units "/mo" shows "1500/mo", and a null part
		// appears as the text "null".
		holder.rentView.setText(bean.rent_s+bean.units_s);
		// Only level 1 shows the badge; any other value sets GONE, which also clears a badge left
		// on a recycled row.
		if(bean.level_i==1){
			holder.levelView.setVisibility(View.VISIBLE);
		}else{
			holder.levelView.setVisibility(View.GONE);
		}
		holder.addressView.setText(bean.addr_s);
		// 取第一个非空的图片路径
		String picPath01_s = null;
		// Example: path 01 of "  " and path 02 of "a.jpg" select "a.jpg". Trimming serves only the
		// blank test, and the chosen path is used untrimmed.
		if(bean.picPath01_s!=null && !"".equals(bean.picPath01_s.trim())){
			picPath01_s = bean.picPath01_s;
		}else if(bean.picPath02_s!=null && !"".equals(bean.picPath02_s.trim())){
			picPath01_s = bean.picPath02_s;
		}else if(bean.picPath03_s!=null && !"".equals(bean.picPath03_s.trim())){
			picPath01_s = bean.picPath03_s;
		}else if(bean.picPath04_s!=null && !"".equals(bean.picPath04_s.trim())){
			picPath01_s = bean.picPath04_s;
		}else{
			picPath01_s = null;
		}
		
		if(picPath01_s!=null){
			imageLoader.displayImage(AppConstants.IMAGE_BASE_URL+picPath01_s,
					holder.imageView, displayOptions, imageListener);
		}else{
			// Cancelling stops a load still pending from this recycled ImageView's earlier
			// position, so it cannot later overwrite the placeholder.
			imageLoader.cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.shangjialogo);
		}
		return convertView;
	}

	static class ViewHolder {
		private ImageView imageView;
		private TextView titleView;
		private TextView subCategoryView;
		private TextView addressView;
		private TextView rentView;
		private TextView updateAtView;
		private ImageView levelView;
	}
}
