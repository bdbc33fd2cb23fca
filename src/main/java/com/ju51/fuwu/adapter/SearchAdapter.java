/*
 * Lists search results as plain text rows, one per item, showing each item's title_s. Row views
 * are reused through a holder kept in the view's tag.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.QueryInfoListBean;
import com.jwy.ju51.R;

import java.util.List;

public class SearchAdapter extends BaseListAdapter<QueryInfoListBean.QueryInfoBean,ListView>{

    public SearchAdapter(Context context, List<QueryInfoListBean.QueryInfoBean> list) {
        super(context, list);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchViewHolder viewHolder;
        if (convertView == null) {
            // The row layout is inflated only when the list gives no view to reuse.
            convertView = View.inflate(context, R.layout.item_search, null);
            viewHolder = new SearchViewHolder();
            viewHolder.title= (TextView) convertView.findViewById(R.id.tv_search);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }
        // The row index is the item index, with no header offset, so rows and items line up one to
        // one.
        viewHolder.title.setText(items.get(position).title_s);
        return convertView;
    }

    static class SearchViewHolder {
        private TextView title;

    }

}
