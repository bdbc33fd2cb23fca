/*
 * Shows ShopInfoBean search results as single text rows in item_search, displaying only each
 * bean's title. Recycled rows are found through their tag and rebound to the current position.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.ShopSearchBean.ShopInfoBean;
import com.jwy.ju51.R;

import java.util.List;

public class SearchResultAdapter extends BaseListAdapter<ShopInfoBean, ListView> {

	public SearchResultAdapter(Context context, List<ShopInfoBean> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated with a null parent, so it is not attached here; the ListView
			// attaches the returned view itself.
			convertView = View.inflate(context, R.layout.item_search, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_search);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(items.get(position).title);

		return convertView;
	}

	static class ViewHolder {
		private TextView titleView;

	}
}
