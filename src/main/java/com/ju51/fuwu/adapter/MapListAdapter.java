/*
 * Shows each map in the list as one text row of item_msg_sort_list, using only its "title" value.
 * Other keys are ignored, and a map without "title" gives null text.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jwy.ju51.R;

import java.util.List;
import java.util.Map;

public class MapListAdapter extends BaseListAdapter<Map<String, String>, ListView> {

	public MapListAdapter(Context context, List<Map<String, String>> items) {
		super(context, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_msg_sort_list, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_msg_sort);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebound on every call, so a recycled row reflects the map at its current position rather
		// than its previous one.
		holder.titleView.setText(items.get(position).get("title"));
		return convertView;
	}

	static class ViewHolder {
		private TextView titleView;
	}

}
