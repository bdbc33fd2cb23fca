/*
 * Shows past search strings as single-line text rows, one per list entry, reusing row views
 * through a holder kept in the view's tag.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jwy.ju51.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseListAdapter<String, ListView> {
	public SearchHistoryAdapter(Context context, List<String> list) {
		super(context, list);

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchHistoryViewHolder viewHolder;
		if (convertView == null) {
			// Inflated only when there is no recycled view.
			convertView = View.inflate(context, R.layout.item_info_search, null);
			viewHolder = new SearchHistoryViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.item_info_search_textview_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchHistoryViewHolder) convertView.getTag();
		}
		// The string is shown exactly as stored in the list.
		viewHolder.title.setText(items.get(position));
		return convertView;
	}

	static class SearchHistoryViewHolder {
		private TextView title;

	}
}
