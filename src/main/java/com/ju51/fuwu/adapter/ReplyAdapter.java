package com.ju51.fuwu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.ReplyListBean;
import com.jwy.ju51.R;

import java.util.List;

/**
 * 消息详情 商家回复列
 *
 */
public class ReplyAdapter extends BaseListAdapter<ReplyListBean.ReplyBean, ListView> {
	private String subject;

	public ReplyAdapter(Context context, List<ReplyListBean.ReplyBean> list, String subject) {
		super(context, list);
		this.subject = subject;
	}

	/**
	 * Each reply row shows "producerName:" in the title_background_start colour, followed by the
	 * reply text. For example, producerName "Shop" shows as "Shop:".
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder;
		// Views are looked up once per inflated row and then reused through the tag.
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_msg_shop_detail, null);
			holder = new ReplyViewHolder();
			holder.authorView = (TextView) convertView.findViewById(R.id.tv_author);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		
		holder.authorView.setText(items.get(position).producerName + ":");
		holder.authorView.setTextColor(context.getResources().getColor(R.color.title_background_start));
		
		holder.contentView.setText(items.get(position).content);
		
		return convertView;
	}
	
	static class ReplyViewHolder {
		private TextView authorView;
		private TextView contentView;
	}
}
