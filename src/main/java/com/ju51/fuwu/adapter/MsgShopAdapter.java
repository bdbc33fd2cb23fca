package com.ju51.fuwu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.MsgListBean;
import com.ju51.fuwu.bean.PublicContentBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mato.sdk.proxy.Proxy;

import java.util.List;

import org.apache.http.HttpHost;

/**
 * 消息列表中商户回复消息
 * 
 */
public class MsgShopAdapter extends BaseListAdapter<MsgListBean.MsgBean, ListView> {
	/**
	 * Binds merchant-reply rows. Each item's content is a JSON list of label/value entries, shown
	 * on one line.
	 */
	private static final String TAG = "MsgShopAdapter";
	private AlertDialog dialog;
	// 图片加载监听器
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener = new FadeInImageListener();
	// 图片加载选项
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.msg_normal).showImageForEmptyUri(R.drawable.msg_normal)
			.showImageOnFail(R.drawable.msg_normal).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public MsgShopAdapter(Context context, List<MsgListBean.MsgBean> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MsgShopViewHolder holder;
		// Child views are looked up only when a row is first inflated. Recycled rows reuse the
		// holder kept in the tag, so every field below must be set on each call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_msg_shop, null);
			holder = new MsgShopViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_msg_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_msg_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_msg_content);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.ibtn_msg_del);
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_msg_logo);
			holder.unreadDot = (ImageView) convertView
					.findViewById(R.id.iv_msg_weidu);
			convertView.setTag(holder);
		} else {
			holder = (MsgShopViewHolder) convertView.getTag();
		}

		// Entries are joined as "lable:value," and the final comma is cut. For example, two
		// entries A/1 and B/2 give "A:1,B:2".
		String contentJsonStr = items.get(position).content;
		try {
			List<PublicContentBean> contentList = JsonUtils.parseList(
					contentJsonStr, PublicContentBean.class);
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < contentList.size(); i++) {
				sb.append(contentList.get(i).lable).append(":")
						.append(contentList.get(i).value).append(",");
			}

			// With an empty list, substring(0, -1) throws. That exception, like a parse failure,
			// lands in the catch, which clears the content view.
			holder.content.setText(sb.toString().substring(0,
					sb.toString().length() - 1));
		} catch (Exception e) {
			holder.content.setText("");
		}
		holder.title.setText(items.get(position).title);
		holder.time.setText(CommonUtils.formatTime(items
				.get(position).createAt));

		// The listener is rebound on every call so that a recycled row deletes the item at its
		// current position, not the one it was first built for.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(position);
			}
		});
		// A readed value of "0" marks the message unread and shows the dot. Any other value,
		// including null, hides it.
		if ("0".equals(items.get(position).readed)) {
			holder.unreadDot.setVisibility(View.VISIBLE);
		} else {
			holder.unreadDot.setVisibility(View.GONE);
		}
		
		// The logo URL is IMAGE_BASE_URL followed by producerLogo. While loading, the
		// displayOptions use msg_normal as the placeholder.
		imageLoader.displayImage(AppConstants.IMAGE_BASE_URL
				+ items.get(position).producerLogo, holder.logo,
				displayOptions);
		
		return convertView;
	}

	/**
	 * Sends the delete with GET to DELETE_LIST_MSG_URL. On code 200 the row at position is removed
	 * and the list refreshed. Any other code shows the server's msg.
	 */
	private void deleteInfo(String producer, String customer, String userId,
			String infoId, final int position) {
		final MsgListBean.MsgBean bean = items.get(position);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("producer", producer);
		params.addQueryStringParameter("customer", customer);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("infoId", infoId);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.DELETE_LIST_MSG_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseBean baseBean = CacheUtils.fromJson(
								responseInfo.result, BaseBean.class);
						if (baseBean.code == 200) {
							CommonUtils.showToast(context, "删除成功");
							items.remove(bean);
							notifyDataSetChanged();
						} else {
							CommonUtils.showToast(context, baseBean.msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CommonUtils.showToast(context, msg);
					}
				});
	}

	/**
	 * A new client is made per request. It is routed through the Proxy address only when one is
	 * reported. When the network type is 0, nothing is sent and the callback never runs.
	 */
	protected void sendRequest(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callback) {
		HttpUtils httpClient = new HttpUtils();
		if (Proxy.getAddress() != null) {
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy
					.getAddress().getPort());
			httpClient.getHttpClient().getParams()
					.setParameter("http.route.default-proxy", proxy);
		}
		httpClient.configCurrentHttpCacheExpiry(0L);
		LogUtils.allowD = true;
		if (params != null) {
			if (params.getQueryStringParams() != null) {
				LogUtils.d(url + "?" + params.getQueryStringParams().toString());
			}
		} else {
			// A null params is replaced so the client always receives an object.
			params = new RequestParams();
		}
		if (CommonUtils.getNetworkType(context) != 0) {
			LogUtils.d(url);
			httpClient.send(method, url, params, callback);
		}
	}

	/**
	 * The dialog field holds the most recently shown dialog. OK reads the bean at click time and
	 * dismisses at once, without waiting for the delete response.
	 */
	private void showDeleteDialog(final int position) {
		View dialogView = View.inflate(context, R.layout.alertdialog_ju51, null);
		Button okBtn = (Button) dialogView.findViewById(R.id.btn_ok);
		Button cancelBtn = (Button) dialogView.findViewById(R.id.btn_cancle);
		TextView titleView = (TextView) dialogView
				.findViewById(R.id.alertdialog_title);
		TextView contentView = (TextView) dialogView
				.findViewById(R.id.alertdialog_content);
		titleView.setText("删除信息");
		contentView.setText("你确定要删除本条信息么？");

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsgListBean.MsgBean bean = items.get(position);
				String producer = bean.producer;
				String customer = bean.customer;
				String userId = CacheUtils.getUser(context)
						.userId;
				String infoId = bean.infoId;
				deleteInfo(producer, customer, userId, infoId, position);
				dialog.dismiss();
			}
		});
		// The OK listener reads this field when clicked, so it must be assigned before show().
		dialog = new AlertDialog.Builder(context)
				.create();
		dialog.setView(dialogView, 0, 0, 0, 0);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	static class MsgShopViewHolder {
		private TextView title;
		private TextView content;
		private TextView time;
		private ImageButton deleteButton;
		private ImageView logo;
		private ImageView unreadDot;
	}
}
