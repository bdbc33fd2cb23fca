package com.ju51.fuwu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.MsgListBean;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mato.sdk.proxy.Proxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;

/**
 * 消息列表中系统消息
 * 
 */
public class MsgSystemAdapter extends BaseListAdapter<MsgListBean.MsgBean, ListView> {
	private AlertDialog dialog;
	private int selectedPosition = -1;// 选中的位置
	private boolean loaded = false;
	/**
	 * Shared with the caller and keyed by row position. Every position from 0 to size-1 needs an
	 * entry, because get() is unboxed to boolean and a missing key throws NullPointerException.
	 */
	private Map<Integer, Boolean> checkedStates;

	public MsgSystemAdapter(Context context, List<MsgListBean.MsgBean> list,
			Map<Integer, Boolean> checkedStates) {
		super(context, list);
		this.checkedStates = checkedStates;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MsgSystemViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_msg_system, null);
			holder = new MsgSystemViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_system_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_system_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_system_content);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.ibtn_system_del);
			holder.unreadDot = (ImageView) convertView
					.findViewById(R.id.iv_msg_weidu);
			convertView.setTag(holder);
		} else {
			holder = (MsgSystemViewHolder) convertView.getTag();
		}

		holder.title.setText(items.get(position).title);
		holder.content.setText(items.get(position).content);
		holder.time.setText(CommonUtils.formatTime(items
				.get(position).createAt));

		// The delete button shows only on checked rows. selectedPosition keeps the last checked
		// position that was bound.
		if (checkedStates.get(position)) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			selectedPosition = position;
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(position);
			}
		});

		// A readed value of "0" shows the unread dot. Any other value, including null, hides it.
		if ("0".equals(items.get(position).readed)) {
			holder.unreadDot.setVisibility(View.VISIBLE);
		} else {
			holder.unreadDot.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Deletes one system message by id. On code 200 the row is removed and checkedStates is
	 * rebuilt with false for every remaining index, because positions shift after removal.
	 */
	private void deleteMsg(String userId, String id, final int position) {
		final MsgListBean.MsgBean bean = items.get(position);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("id", id);
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.DELETE_MSG_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseBean baseBean = CacheUtils.fromJson(
								responseInfo.result, BaseBean.class);
						if (baseBean.code == 200) {
							CommonUtils.showToast(context, "删除成功");
							items.remove(bean);
							// The map is cleared and refilled in place so the caller's reference
							// stays valid. For example, deleting index 1 of 3 leaves {0:false,
							// 1:false}.
							checkedStates.clear();
							Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
							for (int i = 0; i < items.size(); i++) {
								map.put(i, false);
							}
							checkedStates.putAll(map);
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
	 * Sends only when the network type is not 0. Otherwise the request is dropped without calling
	 * the callback.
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
			params = new RequestParams();
		}
		if (CommonUtils.getNetworkType(context) != 0) {
			LogUtils.d(url);
			httpClient.send(method, url, params, callback);
		}
	}

	/**
	 * OK reads the message id and user at click time, then dismisses before the delete response
	 * arrives.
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
		// 确认删除
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userId = CacheUtils.getUser(
						context).userId;
				String id = items.get(position).id;
				deleteMsg(userId, id, position);
				dialog.dismiss();
			}
		});
		// Assigned before show() because both button listeners read this field when clicked.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setView(dialogView, 0, 0, 0, 0);
		// 取消删除
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Only flips the stored flag. The delete button's visibility changes the next time the row is
	 * bound.
	 */
	public void toggleChecked(int position) {
		if (checkedStates.get(position)) {
			checkedStates.put(position, false);
		} else {
			checkedStates.put(position, true);
		}
	}

	static class MsgSystemViewHolder {
		private TextView title;
		private TextView time;
		private TextView content;
		private ImageButton deleteButton;
		private ImageView unreadDot;
	}
}
