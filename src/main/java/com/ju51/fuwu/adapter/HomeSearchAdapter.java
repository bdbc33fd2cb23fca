/*
 * Lists search result categories, each row showing a category title and its count. Each row maps
 * straight to the item at the same position, and row views are reused through a holder kept in the
 * view's tag.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.HomeSearchBean;
import com.jwy.ju51.R;

import java.util.List;

public class HomeSearchAdapter extends BaseListAdapter<HomeSearchBean.HomeInfoBean, ListView> {
    public HomeSearchAdapter(Context context, List<HomeSearchBean.HomeInfoBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeSearchViewHolder viewHolder;
        if (convertView == null) {
            // With a null root, the item layout is inflated without the parent's layout params,
            // and the list sets them when it adds the row.
            convertView = View.inflate(context, R.layout.item_home_search, null);
            viewHolder = new HomeSearchViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_search);
            viewHolder.count = (TextView) convertView.findViewById(R.id.tv_count);
            // The holder is stored in the tag so a recycled view can skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeSearchViewHolder) convertView.getTag();
        }

        // Every field is set again on each call, so a recycled row shows only the current item.
        viewHolder.title.setText(items.get(position).categoryTitle);
        viewHolder.count.setText(items.get(position).count);

        return convertView;
    }

    static class HomeSearchViewHolder {
        private TextView title;
        private TextView count;
    }

}
