/*
 * Lists category titles with an extra leading row labelled "All" (全部), so the widget always has
 * one more row than the list and each row after the first shows the item one place earlier.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.SortListBean;
import com.jwy.ju51.R;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter<SortListBean.SortBean, ListView>{
	public CategoryAdapter(Context context, List<SortListBean.SortBean> list) {
		super(context, list);
	}
	@Override
	public int getCount() {
		// Example: 3 categories give 4 rows, with row 0 as "All" and rows 1 to 3 showing items 0
		// to 2; an empty list still gives the single "All" row.
		return items.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_home_category, null);
			viewHolder = new CategoryViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_home_title);
			// The count view is stored in the holder but is not filled in this method.
			viewHolder.count = (TextView) convertView.findViewById(R.id.tv_home_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}

		if(position == 0){
			viewHolder.title.setText("全部");
		}else{
			// The one-row offset matches the extra row added in getCount.
			viewHolder.title.setText(items.get(position - 1).title);
		}

		return convertView;
	}

	static class CategoryViewHolder {
		private TextView title;
		private TextView count;
	}

}
