/*
 * Shows strings in item_popup_shopsort1 rows and highlights one of them. The caller picks the
 * highlighted index through setSelectedPosition and must then make the list redraw, because the
 * setter triggers no refresh. The starting value of -1 matches no row.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jwy.ju51.R;

import java.util.List;

public class PopupSelectAdapter extends BaseListAdapter<String, ListView> {
	private int selectedPosition = -1;

	public PopupSelectAdapter(Context context, List<String> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_popup_shopsort1,
					null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.cate_normal_item_content);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();
		// Both branches set the background and the text colour, so a row that was highlighted is
		// reset when it is recycled for another position.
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
		holder.textView.setText(items.get(position));

		return convertView;
	}

	/**
	 * Any int is accepted. A value outside the list range highlights nothing.
	 */
	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
	}

	static class ViewHolder {
		private TextView textView;
	}
}
