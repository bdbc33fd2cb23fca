/*
 * Shows suggestion strings as text rows, one per list entry in list order, reusing row views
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

public class SearchSuggestAdapter extends BaseListAdapter<String, ListView> {
    public SearchSuggestAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchSuggestViewHolder viewHolder;
        if (convertView == null) {
            // The layout is inflated only for a new row; recycled rows take their holder from the
            // tag.
            convertView = View.inflate(context, R.layout.item_info_search_suggest, null);
            viewHolder = new SearchSuggestViewHolder();
            viewHolder.title  = (TextView) convertView.findViewById(R.id.item_info_search_suggest_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchSuggestViewHolder) convertView.getTag();
        }
        // Each suggestion is shown as stored, so the list order is the on-screen order.
        viewHolder.title.setText(items.get(position));
        return convertView;
    }
    static class SearchSuggestViewHolder {
        private TextView title;
    }
}
