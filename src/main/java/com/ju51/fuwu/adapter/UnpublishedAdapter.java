/*
 * Lists the user's unpublished MySendBean items in item_mysend_unpublished rows, each with a state
 * label, a return reason for expired items, and a menu holding delete and edit buttons. Whether a
 * row's menu shows comes from menuVisibility, a map keyed by position and shared with the caller;
 * toggleMenu flips one entry, and the caller must redraw. Delete sends a GET to
 * AppConstants.REMOVE_URL through the HttpUtils set up in the constructor. On a code 200 reply it
 * removes the item and shifts the map keys down so they stay aligned with positions.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.activity.wode.EditSendMsgActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.MySendListBean.MySendBean;
import com.ju51.fuwu.utils.ActivityLauncher;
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
import com.mato.sdk.proxy.Proxy;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

public class UnpublishedAdapter extends BaseListAdapter<MySendBean, ListView> {

	/**
	 * 当前选中的item的位置
	 */
	private int selectedPosition = -1;
	private boolean editing = false;
	/**
	 * 每个位置的菜单是否可见
	 */
	private Map<Integer, Boolean> menuVisibility;
	private HttpUtils httpUtils = new HttpUtils();

	public UnpublishedAdapter(Context context, List<MySendBean> items,
			Map<Integer, Boolean> menuVisibility) {
		super(context, items);
		// When Proxy.getAddress() returns an address, every request from this HttpUtils is routed
		// through that host and port via the client's default proxy parameter; otherwise the
		// client keeps its own routing.
		if (Proxy.getAddress() != null) {
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(), Proxy
					.getAddress().getPort());
			httpUtils.getHttpClient().getParams()
					.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		// The map is stored as given, so the caller's puts and this adapter's toggles and key
		// shifts all act on the same entries.
		this.menuVisibility = menuVisibility;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_mysend_unpublished, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_mysend_title);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tv_mysend_state);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_mysend_time);
			holder.returnView = (TextView) convertView
					.findViewById(R.id.tv_mysend_ruturn);
			holder.menuLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_mysend_menu);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.ibtn_shanchu);
			holder.editButton = (ImageView) convertView
					.findViewById(R.id.ibtn_xiugai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The map needs an entry for every position, since a missing key yields null and unboxing
		// null to boolean throws.
		if (menuVisibility.get(position)) {
			holder.menuLayout.setVisibility(View.VISIBLE);
			selectedPosition = position;
		} else
			holder.menuLayout.setVisibility(View.GONE);

		holder.deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteInfo(items.get(position).infoId, position);

			}
		});
		holder.editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MySendBean bean = items.get(position);
				if (bean != null) {
					String infoId = bean.infoId;
					Intent intent = new Intent(context,
							EditSendMsgActivity.class);
					intent.putExtra("infoId", infoId);
					ActivityLauncher.startIntent(context, intent);
				}

			}
		});

		// Only the status "EXPIRED" counts as returned ("退回") and shows the reason. Every other
		// status shows as under review ("审核中") and hides the reason.
		if ("EXPIRED".equals(items.get(position).status)) {
			holder.stateView
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.fanhui, 0, 0);
			holder.returnView.setVisibility(View.VISIBLE);
			holder.returnView.setText("退回原因："
					+ items.get(position).auditContent);
			holder.stateView.setText("退回");
		} else {
			holder.stateView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.mysned_shenhe, 0, 0);
			holder.returnView.setVisibility(View.GONE);
			holder.stateView.setText("审核中");
		}
		holder.titleView.setText(items.get(position).title);
		// Shows the category name, one space, then updateAt formatted by CommonUtils.formatTime.
		// updateAt must not be null because longValue is called on it.
		holder.timeView.setText(items.get(position).categoryName
				+ " "
				+ CommonUtils.formatTime(items.get(position).updateAt
						.longValue()));
		return convertView;
	}

	/**
	 * 切换菜单状态
	 */
	public void toggleMenu(int position) {
		if (menuVisibility.get(position))
			menuVisibility.put(position, false);
		else
			menuVisibility.put(position, true);
	}

	static class ViewHolder {

		private TextView titleView;
		private TextView stateView;
		private TextView returnView;
		private TextView timeView;
		private LinearLayout menuLayout;
		private ImageView deleteButton;
		private ImageView editButton;

	}

	private void deleteInfo(String infoId, final int position) {

		// The item is captured before the request, so the success path can locate it with indexOf
		// even if positions have shifted in the meantime.
		final MySendBean target = items.get(position);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);
		httpUtils.send(HttpRequest.HttpMethod.GET, AppConstants.REMOVE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						CommonUtils.showToast(context, "删除失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						BaseBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, BaseBean.class);
						// Only code 200 removes the item; any other code shows the server's msg in
						// a toast.
						if (bean.code == 200) {
							int index = items.indexOf(target);
							if (index >= 0) {
								items.remove(index);
								// Example: four items with keys 0 to 3, deleting index 1. After
								// removal the size is 3, the loop sets key 1 from key 2 and key 2
								// from key 3, and then key 3 is removed. Each remaining item keeps
								// its menu state.
								for (int i = index; i < items.size(); i++) {
									menuVisibility.put(i, menuVisibility.get(i + 1));
								}
								menuVisibility.remove(items.size());
							}
							notifyDataSetChanged();
							CommonUtils.showToast(context, "删除成功");
						} else {
							CommonUtils.showToast(context, bean.msg);
						}

					}
				});
	}

}
