/*
 * Shows a list of strings in a ListView, one text row each, inflating item_area_search only when
 * no recycled row is passed in and otherwise reusing the holder stored in the row's tag.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jwy.ju51.R;

import java.util.List;

public class AreaSearchAdapter extends BaseListAdapter<String, ListView> {
	public AreaSearchAdapter(Context context, List<String> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_area_search, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.cate_normal_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The text is set on every call because a recycled row still shows the entry of the
		// position it last displayed.
		holder.textView.setText(items.get(position).toString());
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
	}

}
