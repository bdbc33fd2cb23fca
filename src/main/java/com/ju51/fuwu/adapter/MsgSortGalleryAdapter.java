/*
 * Feeds CategoriesBean items to a Gallery, inflating item_msg_sort rows that hold an icon and a
 * title. Only the title is set from the bean. The icon view is looked up and kept in the holder,
 * but nothing in this adapter gives it an image, so it shows whatever the layout declares.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.ju51.fuwu.bean.MyCategoriesBean.CategoriesBean;
import com.jwy.ju51.R;

import java.util.List;

public class MsgSortGalleryAdapter extends
		BaseListAdapter<CategoriesBean, Gallery> {

	public MsgSortGalleryAdapter(Context context,
			List<CategoriesBean> categories) {
		super(context, categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_msg_sort, null);
			holder = new ViewHolder();
			// The holder keeps both lookups so that recycled views skip findViewById.
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_msg_sort);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_msg_sort);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(items.get(position).title);
		return convertView;
	}

	static class ViewHolder {
		private ImageView iconView;
		private TextView titleView;
	}

}
