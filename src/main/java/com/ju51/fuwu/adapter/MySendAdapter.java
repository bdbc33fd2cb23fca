package com.ju51.fuwu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.activity.wode.EditSendMsgActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.MySendListBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.view.popup.SharePopup;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mato.sdk.proxy.Proxy;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;

/**
 * 我发布的信息列表页
 *
 */
public class MySendAdapter extends BaseListAdapter<MySendListBean.MySendBean, ListView> {
	/**
	 * Share links are built as BASE_URL + "/detail/" + infoId.
	 */
	private static final String BASE_URL = "http://www.listings.example";
	private SharePopup shareDialog;
	private Activity activity;
	private View anchor;
	private int selectedPosition = -1;// 选中的位置
	private boolean loaded = false;
	/**
	 * One share service, fetched with the key "myshare", serves every share in this adapter.
	 */
	final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("myshare");
	/**
	 * One client is shared by all delete requests. Its proxy is set once in the constructor, so a
	 * proxy reported later is not applied.
	 */
	private HttpUtils httpClient = new HttpUtils();
	private Map<Integer, Boolean> checkedStates;

	/**
	 * checkedStates needs an entry for every position from 0 to size-1, because getView and
	 * toggleChecked unbox its values.
	 */
	public MySendAdapter(Context context, List<MySendListBean.MySendBean> list,
			Activity activity, View anchor, Map<Integer, Boolean> checkedStates) {
		super(context, list);
		if (Proxy.getAddress() != null) {
			HttpHost proxy = new HttpHost(Proxy.getAddress().getHost(),
					Proxy.getAddress().getPort());
			httpClient.getHttpClient().getParams()
					.setParameter("http.route.default-proxy", proxy);
		}
		this.activity = activity;
		this.anchor = anchor;
		this.checkedStates = checkedStates;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MySendViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_mysend_published,
					null);
			holder = new MySendViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_mysend_title);
			holder.state = (TextView) convertView
					.findViewById(R.id.tv_mysend_state);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_mysend_time);
			holder.returnText = (TextView) convertView
					.findViewById(R.id.tv_mysend_ruturn);
			holder.menuLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_mysend_menu);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.ibtn_shanchu);
			holder.editButton = (ImageButton) convertView
					.findViewById(R.id.ibtn_xiugai);
			holder.shareButton = (ImageButton) convertView
					.findViewById(R.id.ibtn_fenxiang);
			holder.count = (TextView) convertView
					.findViewById(R.id.tv_mysend_count);
			convertView.setTag(holder);
		} else {
			holder = (MySendViewHolder) convertView.getTag();
		}

		// The delete/edit/share menu shows only on checked rows. selectedPosition keeps the last
		// checked position that was bound.
		if (checkedStates.get(position)) {
			holder.menuLayout.setVisibility(View.VISIBLE);
			selectedPosition = position;
		} else {
			holder.menuLayout.setVisibility(View.GONE);
		}

		// Delete sends the request immediately, with no confirmation dialog.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteInfo(items.get(position).infoId, position);
			}
		});

		// 编辑
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySendListBean.MySendBean sendBean = items.get(position);
				// Edit opens EditSendMsgActivity with the item's infoId as the "infoId" extra.
				if (sendBean != null) {
					String infoId = sendBean.infoId;
					Intent editIntent = new Intent(context,
							EditSendMsgActivity.class);
					editIntent.putExtra("infoId", infoId);
					ActivityLauncher
							.startIntent(context, editIntent);
				}
			}
		});

		// 分享
		holder.shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareMenu(position);
			}
		});

		holder.title.setText(items.get(position).title);
		// Shows the category and the formatted update time separated by one space, for example
		// "Rent" followed by the time.
		holder.time.setText(items.get(position).categoryName
				+ " "
				+ CommonUtils.formatTime(items
						.get(position).updateAt));

		// A null count is shown as "0".
		if (items.get(position).count != null) {
			holder.count.setText(items.get(position).count);
		} else {
			holder.count.setText(String.valueOf(0));
		}

		return convertView;
	}

	/**
	 * Only flips the stored flag. The menu's visibility changes the next time the row is bound.
	 */
	public void toggleChecked(int position) {
		if (checkedStates.get(position)) {
			checkedStates.put(position, false);
		} else {
			checkedStates.put(position, true);
		}
	}

	/**
	 * On code 200 the row is removed and the list refreshed before the toast. Any other code shows
	 * the server's msg.
	 */
	private void deleteInfo(String infoId, final int position) {
		final MySendListBean.MySendBean target = items.get(position);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("infoId", infoId);
		httpClient.send(HttpRequest.HttpMethod.GET, AppConstants.REMOVE_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseBean baseBean = CacheUtils.fromJson(
								responseInfo.result, BaseBean.class);
						if (baseBean.code == 200) {
							int index = items.indexOf(target);
							if (index >= 0) {
								items.remove(index);
								int size = items.size();
								for (int i = index; i < size; i++) {
									checkedStates.put(i, checkedStates.get(i + 1));
								}
								checkedStates.remove(size);
							}
							notifyDataSetChanged();
							CommonUtils.showToast(context, "删除成功");
						} else {
							CommonUtils.showToast(context, baseBean.msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CommonUtils.showToast(context, "删除失败");
					}
				});
	}

	/**
	 * A new popup is built on each call. Every option sets the same text with the item's detail
	 * link, then posts to its own platform.
	 */
	private void showShareMenu(final int position) {
		shareDialog = new SharePopup(activity,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clicks on views other than the three share options do nothing.
						switch (v.getId()) {
						case R.id.ll_xinlang:
							shareService
									.setShareContent(
											"我在悦生活上发了信息，估计对你有用哟，快上来看看吧^_^ 地址："
													+ BASE_URL
													+ "/detail/"
													+ items.get(position).infoId);
							shareService.postShare(context,
									SHARE_MEDIA.SINA,
									new SocializeListeners.SnsPostListener() {

										@Override
										public void onStart() {
											CommonUtils.showToast(
													context, "开始分享.");
										}

										@Override
										public void onComplete(
												SHARE_MEDIA platform,
												int eCode, SocializeEntity entity) {
											// Only code 200 gives a success toast. Other codes are
											// silent.
											if (eCode == 200) {
												CommonUtils.showToast(
														context, "分享成功.");
											}
										}
									});
							break;
						case R.id.ll_tengxun:
							shareService
									.setShareContent(
											"我在悦生活上发了信息，估计对你有用哟，快上来看看吧^_^ 地址："
													+ BASE_URL
													+ "/detail/"
													+ items.get(position).infoId);
							shareService.postShare(context,
									SHARE_MEDIA.TENCENT,
									new SocializeListeners.SnsPostListener() {

										@Override
										public void onStart() {
											CommonUtils.showToast(
													context, "开始分享.");
										}

										@Override
										public void onComplete(
												SHARE_MEDIA platform,
												int eCode, SocializeEntity entity) {
											if (eCode == 200) {
												CommonUtils.showToast(
														context, "分享成功.");
											}
										}
									});
							break;
						case R.id.ll_weixin:
							// The WeiXin handler is configured with the app id before posting to
							// WEIXIN_CIRCLE.
							com.umeng.socialize.weixin.controller.UMWXHandler weiXinShareContent = new com.umeng.socialize.weixin.controller.UMWXHandler(
									activity,
									"YOUR_WEIXIN_APP_ID");
							weiXinShareContent.setToCircle(true);
							weiXinShareContent.addToSocialSDK();

							shareService
									.setShareContent(
											"我在悦生活上发了信息，估计对你有用哟，快上来看看吧^_^ 地址："
													+ BASE_URL
													+ "/detail/"
													+ items.get(position).infoId);
							shareService.postShare(context,
									SHARE_MEDIA.WEIXIN_CIRCLE,
									new SocializeListeners.SnsPostListener() {

										@Override
										public void onStart() {
											CommonUtils.showToast(
													context, "开始分享.");
										}

										@Override
										public void onComplete(
												SHARE_MEDIA platform,
												int eCode, SocializeEntity entity) {
											if (eCode == 200) {
												CommonUtils.showToast(
														context, "分享成功.");
											}
										}
									});
							break;
						}
					}
				});
		// The popup drops down directly below the anchor, with no offset.
		shareDialog.showAsDropDown(anchor, 0, 0);
	}

	static class MySendViewHolder {
		private TextView title;
		private TextView state;
		private TextView time;
		private TextView returnText;
		private LinearLayout menuLayout;
		private ImageButton deleteButton;
		private ImageButton editButton;
		private ImageButton shareButton;
		private TextView count;
	}
}
