/*
 * Lists strings in item_popup_shopsort1 rows and marks one as selected with the popup background
 * and title colour, while all other rows get white with the normal text colour. The selected index
 * starts at -1, which matches no row, and changes only through setSelectedPosition. The list shows
 * the change only after it redraws.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jwy.ju51.R;

import java.util.List;

public class SelectableListAdapter extends BaseListAdapter<String, ListView> {

	public SelectableListAdapter(Context context, List<String> items) {
		super(context, items);
	}

	private int selectedPosition = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_popup_shopsort1,
					null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.cate_normal_item_content);
			// The rl_sort container is stored in the holder, but the colours are applied to
			// convertView itself.
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_sort);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == selectedPosition) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.popup_default_background));
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.popup_text_title_color));
		} else {

			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.popup_text_color));
		}

		holder.textView.setText(items.get(position).toString());
		return convertView;
	}

	/**
	 * There is no range check: passing 3 with two items highlights nothing.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	static class ViewHolder {
		TextView textView;
		RelativeLayout container;

	}
}
