/*
 * Shows one message thread between a producer and a customer: a summary of the message content,
 * its pictures laid out in one or two rows, and the list of replies, and lets the user send a
 * reply, copy or delete a reply, or delete the whole message. initData inflates and injects the
 * views, and initViews then reads the intent extras, fills the header, starts loadReplies and sets
 * up the picture layout for the first pre-draw. The shared replies list backs the reply rows: each
 * row's tag is its index in that list, and the long-press menus use that index. partnerMap maps
 * each party to the other so that a reply is sent from the current user to the other side. Every
 * network method shows a dialog or loading view and hides it in both the success and failure
 * callbacks.
 */
package com.ju51.fuwu.activity.xiaoxi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.shangjia.ShopsKindsActivity;
import com.ju51.fuwu.bean.BaseBean;
import com.ju51.fuwu.bean.PublicContentBean;
import com.ju51.fuwu.bean.ReplyListBean;
import com.ju51.fuwu.bean.UserLogin;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.view.other.KeyboardLayout;
import com.ju51.fuwu.view.popup.InfoPopup;
import com.ju51.fuwu.view.popup.ShopMsgPopup;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.json.JSONArray;
import org.json.JSONException;

public class MsgDetailActivity extends BaseActivity {
	protected static final String TAG = "MsgDetailActivity";
	
	@ViewInject(R.id.scroll_msg)
	private ScrollView scrollMsg;

	@ViewInject(R.id.ll_keyboard)
	private KeyboardLayout keyboardLayout;
	
	@ViewInject(R.id.ll_listview)
	private LinearLayout replyListLayout;
	
	@ViewInject(R.id.ll_image2)
	private LinearLayout imageLayout2;
	@ViewInject(R.id.ll_image1)
	private LinearLayout imageLayout1;
	
	private int position;
	private UserLogin.User user;
	private boolean chatVisible;
	/**
	 * Text taken from the input box when send is clicked, kept only after it passes the empty and
	 * blank check.
	 */
	private String content;
	/**
	 * The producer and customer ids from the intent; loadReplies and deleteInfo use them in this
	 * order, whoever the current user is.
	 */
	private String producer;
	
	private String customer;
	private String infoId;
	/**
	 * Request handles are stored so the loading dialog's dismiss listener can cancel the matching
	 * request.
	 */
	private HttpHandler<String> deleteHandler;
	private HttpHandler<String> sendHandler;
	/**
	 * A new popup is built on each long press; it is held in a field so its own click listener can
	 * dismiss it.
	 */
	private InfoPopup ownReplyMenu;
	
	private ShopMsgPopup otherReplyMenu;


	@ViewInject(R.id.title_msg_detail)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.tv_msg_title)
	private TextView titleView3;
	@ViewInject(R.id.tv_msg_time)
	private TextView timeView;
	@ViewInject(R.id.btn_msg_del)
	private ImageButton deleteButton;
	@ViewInject(R.id.btn_msg_chat)
	private ImageButton chatButton;
	@ViewInject(R.id.tv_msg_content)
	private TextView contentView ;
	@ViewInject(R.id.iv_msg_logo)
	private ImageView logoView;
	@ViewInject(R.id.btn_msg_send)
	private Button sendButton;
	@ViewInject(R.id.edt_msg)
	private EditText inputEdit;
	@ViewInject(R.id.rl_msg_send)
	private RelativeLayout sendLayout;
	

	
	/**
	 * Maps each party to the other. Example: producer "A" and customer "B" give {A→B, B→A}, so
	 * user A sends to B and user B sends to A. If the current user id is neither key, the lookup
	 * gives null.
	 */
	private Map<String, String> partnerMap = new HashMap<String, String>();
	/**
	 * Backing list for the reply rows; row tags are indices into it, so the list and the rows must
	 * be rebuilt together.
	 */
	private List<ReplyListBean.ReplyBean> replies = new ArrayList<ReplyListBean.ReplyBean>();
	/**
	 * Stays null when the "picPath" extra is not a valid JSON array, and then no pictures are laid
	 * out.
	 */
	private JSONArray picArray = null;
	private List<String> picPaths;
	DisplayImageOptions imageOptions;
	/**
	 * One-shot guard for the pre-draw listener, which stays registered and is called before every
	 * frame.
	 */
	boolean imagesLoaded = false;
	
	@Override
	protected void initData() {
		setContentView(R.layout.activity_msg_detail);
		// Must follow setContentView, because injection finds the annotated views by id in the
		// inflated layout.
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		
		// The same placeholder covers loading, an empty URI and a failed load; RGB_565 uses 2
		// bytes per pixel instead of 4.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.msg_normal)
				.showImageForEmptyUri(R.drawable.msg_normal)
				.showImageOnFail(R.drawable.msg_normal)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	protected void initViews() {
		// The loading view stays up until the loadReplies callback calls hideLoadingView, on
		// success, on an error code or on failure.
		startLoadingAnimation();

		// 设置监听
		deleteButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		contentView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
		// The cached user must exist, because user.userId is read below without a null check.
		user = CacheUtils.getCachedUser(context);
		Intent intent = getIntent();
		//获取包裹的数据
		String customerShopName = intent.getStringExtra("customerShopName");
		String contentJson = intent.getStringExtra("content");
		infoId = intent.getStringExtra("infoId");
		producer = intent.getStringExtra("producer");
		customer = intent.getStringExtra("customer");
		partnerMap.put(producer, customer);
		partnerMap.put(customer, producer);
		position = intent.getIntExtra("position", -1);
		String picPath = intent.getStringExtra("picPath");
		try {
			picArray = new JSONArray(picPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String logoUrl = intent.getStringExtra("producerLogo");
		imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + logoUrl, logoView, imageOptions);
		try {
			List<PublicContentBean> contents = JsonUtils.fromJsonPublicContentList(contentJson, PublicContentBean.class);
			StringBuffer contentString = new StringBuffer();
			for (int i = 0; i < contents.size(); i++) {
				PublicContentBean itemContent = contents.get(i);
				// Joins items as "label:value," and the next line drops the final comma. Example:
				// {颜色, 红} and {尺寸, L} give "颜色:红,尺寸:L". With an empty list, substring(0, -1)
				// throws, the empty catch swallows it, and the content view keeps its old text.
				contentString.append(itemContent.lable).append(":").append(itemContent.value).append(",");
			}
			contentView.setText(contentString.toString().substring(0, contentString.toString().length() - 1));
		} catch (Exception e) {
		}
		// Defaults to 0 when the intent has no "endtime" extra.
		Long endTime = intent.getLongExtra("endtime", 0);
		setTitleBar(customerShopName, 0, View.GONE, View.GONE);
		titleView3.setText(customerShopName);
		timeView.setText(CommonUtils.formatDate(endTime));
		
		loadReplies(user.userId, producer, customer, infoId);
		keyboardLayout.setOnkbdStateListener(new KeyboardLayout.OnKeyboardStateListener() {
            @Override
            public void onStateChanged(int state) {
                // Only state -3 does anything; every other keyboard state is ignored.
                switch (state) {
                case -3:
                	// 滚动到底部并让输入框获得焦点
                	scrollMsg.fullScroll(ScrollView.FOCUS_DOWN);
                	inputEdit.setFocusable(true);
                	inputEdit.setFocusableInTouchMode(true);
                	inputEdit.requestFocus();
                	inputEdit.setCursorVisible(true);
                    break;
                default:
                    break;
                }
            }
        });
		
		// The row width is only known after measurement, so the pictures are laid out in a
		// pre-draw callback, where getMeasuredWidth is set. Returning true lets each frame draw.
		imageLayout1.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if(imagesLoaded == false){
					if(picArray != null){
						picPaths = new ArrayList<String>();
						for (int i = 0; i < picArray.length(); i++) {
							try {
								picPaths.add(picArray.getString(i));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// With three pictures or fewer they go in one row and the second row is
						// hidden. Width = (row width − 10dp) / 3 leaves room for two 5dp gaps.
						// Example: a 1080px row, with dp2px(context, 10) returning 30, gives (1080
						// − 30) / 3 = 350px squares. An empty array clears the row and adds
						// nothing.
						if(picPaths.size() <= 3){
							imageLayout1.removeAllViews();
							imageLayout2.setVisibility(View.GONE);
							int width = (imageLayout1.getMeasuredWidth() - CommonUtils.dp2px(context, 10)) / 3;
							for (int i = 0; i < picPaths.size(); i++) {
								ImageView image = new ImageView(context);
								image.setBackgroundResource(R.drawable.shangjialogo);
								LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(width,width);
								// Every picture after the first gets a 5dp left margin, which
								// gives the gaps counted in the width.
								if(i != 0){
									lp.setMargins(CommonUtils.dp2px(context, 5), 0, 0, 0);
								}
								image.setLayoutParams(lp);
								image.setScaleType(ImageView.ScaleType.FIT_XY);
								imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + picPaths.get(i), image, imageOptions);
								imageLayout1.addView(image);
							}
						}else{
							imageLayout1.removeAllViews();
							imageLayout2.removeAllViews();
							// With more than three pictures, two go in each row at (row width −
							// 5dp) × 2 / 5. Example: 1080px and a 15px gap give 1065 × 2 / 5 =
							// 426px. Indices 0–1 go in the first row and every later index goes in
							// the second, where only index 3 gets the 5dp margin.
							int width = (imageLayout1.getMeasuredWidth() - CommonUtils.dp2px(context, 5)) * 2 / 5;
							for (int i = 0; i < picPaths.size(); i++) {
								if(i < 2){
									ImageView image = new ImageView(context);
									image.setBackgroundResource(R.drawable.shangjialogo);
									LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(width,width);
									if(i == 1){
										lp.setMargins(CommonUtils.dp2px(context, 5), 0, 0, 0);
									}
									image.setLayoutParams(lp);
									image.setScaleType(ImageView.ScaleType.FIT_XY);
									imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + picPaths.get(i), image, imageOptions);
									imageLayout1.addView(image);
								}else{
									ImageView image = new ImageView(context);
									image.setBackgroundResource(R.drawable.shangjialogo);
									LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(width,width);
									if(i == 3){
										lp.setMargins(CommonUtils.dp2px(context, 5), 0, 0, 0);
									}
									image.setLayoutParams(lp);
									image.setScaleType(ImageView.ScaleType.FIT_XY);
									imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + picPaths.get(i), image, imageOptions);
									imageLayout2.addView(image);
								}
							}
							
						}
					}
					// Set even when picArray is null, so the layout work runs at most once.
					imagesLoaded = true;
				}
				return true;
			}
		});
		
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	

	/**
	 * Handles clicks for the views registered in initViews, by view id.
	 */
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_msg_content:
			// Opens ShopsKindsActivity for this message's infoId.
			Intent intent = new Intent(context, ShopsKindsActivity.class);
			intent.putExtra("infoId", infoId);
			ActivityLauncher.startIntent(context, intent);
			break;
		case R.id.btn_msg_chat:
			// chatVisible decides between show and hide, because showKeyboard toggles the soft
			// input and cannot tell which state it is in.
			if(chatVisible){
				chatVisible = false;
				sendLayout.setVisibility(View.GONE);
				hideKeyboard();
				
			}else{
				sendLayout.setVisibility(View.VISIBLE);
				showKeyboard();
				chatVisible = true;
			}
			break;
		case R.id.btn_msg_del:
			showDeleteDialog();
			break;
		case R.id.btn_msg_send:

			content = inputEdit.getText().toString();
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake); //加载动画资源文件
			
			// isEmpty catches "" and the trim check catches whitespace-only text such as "   ";
			// both shake the input and send nothing.
			if(TextUtils.isEmpty(content) || content.trim().length() == 0){
				CommonUtils.showToast(context, "内容不能为空");
				inputEdit.startAnimation(shake);
				return;
			}
			// These locals hide the fields: the sender is the current user and the recipient is
			// that user's partner. Example: if the user is customer B, the reply goes out as
			// producer=B, customer=A.
			String producer = user.userId;
			String customer = partnerMap.get(producer);
			sendReply(content, producer, customer ,infoId);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Menu for the user's own reply, with copy and delete; index is the row's tag and points into
	 * replies as it was when the row was built.
	 */
	private void showOwnReplyMenu(final int index, View view){
		ownReplyMenu = new InfoPopup(this, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				switch (v.getId()) {
				case R.id.ll_copy:
					copyToClipboard(replies.get(index).content, context);
					ownReplyMenu.dismiss();
					break;
				case R.id.ll_del:
					// The delete uses the reply's own infoId and reads the cached user id again.
					deleteReply(replies.get(index).id, CacheUtils.getCachedUser(context).userId, replies.get(index).infoId, index);
					ownReplyMenu.dismiss();
					break;
				}
				
			}
			
		});
		// Gets the row's window position; the popup's top is set to that y minus the popup height,
		// so it sits above the pressed row.
		int[] location = new int[2]; 
		 view.getLocationInWindow(location); 
		 // 显示在长按条目的上方
		 ownReplyMenu.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - ownReplyMenu.getHeight()); 
	}
	
	
	/**
	 * Menu for another party's reply; it offers copy only.
	 */
	private void showOtherReplyMenu(final int index, View view){
		otherReplyMenu = new ShopMsgPopup(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_copy:
					copyToClipboard(replies.get(index).content, context);
					otherReplyMenu.dismiss();
					break;
				}
			}
		});
		int[] location = new int[2]; 
		view.getLocationInWindow(location); 
		// 显示在长按条目的上方
		otherReplyMenu.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - otherReplyMenu.getHeight()); 
		
	}
	

	/**
	 * 删除该条信息
	 * 
	 */
	private void deleteInfo(String producerId, String customerId,
			String userId, String infoId) {
		// Deletes the whole message. A fresh HttpUtils is used, and when Proxy.getAddress() is
		// non-null its host and port become the client's default proxy. On code 200 the screen
		// finishes.
		HttpUtils http = new HttpUtils();
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(), Proxy
					.getAddress().getPort());
			http.getHttpClient().getParams()
					.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}

		RequestParams params = new RequestParams();
		// The Authorization header carries AppConstants.currentEnvironment, as in every request
		// here.
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("producer", producerId);
		params.addQueryStringParameter("customer", customerId);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("infoId", infoId);
		
		showLoadingDialog("正在删除...");
		
		// deleteHandler is assigned from send's return value before the dismiss listener below can
		// run, so the listener has a handle to cancel.
		deleteHandler = http.send(HttpRequest.HttpMethod.GET,
				AppConstants.DELETE_LIST_MSG_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 解析json数据
						BaseBean bean = CacheUtils.parseCachedBean(arg0.result, BaseBean.class);
						// Any code other than 200 shows the server's msg and keeps the screen
						// open.
						if (bean.code == 200) {
							CommonUtils.showToast(context, "删除成功");
							finish();
						} else {
							CommonUtils.showToast(context, bean.msg);
						}
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLoadingDialog();
						CommonUtils.showToast(context, arg1);
					}
				});

		// Any dismissal of loadingDialog cancels the request: a user's back press, and also the
		// dismissLoadingDialog call in the callbacks after the request has finished.
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				deleteHandler.cancel(true);
			}
		});
	}

	/**
	 * 发送消息
	 * @param replyContent
	 * @param producerId
	 * @param customerId
	 * @param infoId
	 */
	private void sendReply(String replyContent, String producerId, String customerId, String infoId) {
		// Posts the reply as body parameters, with the same proxy setup as deleteInfo. On code 200
		// it clears the input, hides the send bar and keyboard, and reloads the thread.
		HttpUtils http = new HttpUtils();
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(), Proxy
					.getAddress().getPort());
			http.getHttpClient().getParams()
					.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addBodyParameter("content", replyContent);
		params.addBodyParameter("producer", producerId);
		params.addBodyParameter("customer", customerId);
		params.addBodyParameter("infoId", infoId);
		
		showLoadingDialog("正在发送...");
		
		sendHandler = http.send(HttpRequest.HttpMethod.POST,
				AppConstants.REPLY_MSG_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 解析json数据
						BaseBean bean = CacheUtils.parseCachedBean(arg0.result, BaseBean.class);
						if (bean.code == 200) {
							CommonUtils.showToast(context, "发送成功");
							dismissLoadingDialog();
							inputEdit.setText("");
							sendLayout.setVisibility(View.GONE);
							hideKeyboard();
							// Reloads with the fields producer and customer in their intent order,
							// not the swapped sender/recipient pair used for sending.
							loadReplies(user.userId, producer, customer, infoId);
						} else {
							CommonUtils.showToast(context, bean.msg);
							dismissLoadingDialog();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLoadingDialog();
					}
				});

		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				sendHandler.cancel(true);
			}
		});
		
	}
	
	/**
	 * 删除消息
	 */
	private void deleteReply(final String replyId, String userId, String infoId, final int index) {
		// Deletes one reply by id. This handler is not stored, so no dismiss listener is attached
		// for this request. On code 200 the reply is removed and all rows are rebuilt.
		HttpUtils http = new HttpUtils();
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(), Proxy
					.getAddress().getPort());
			http.getHttpClient().getParams()
					.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("id", replyId);
		params.addQueryStringParameter("infoId", infoId);
		
		showLoadingDialog("正在删除...");
		http.send(HttpRequest.HttpMethod.GET, AppConstants.DELETE_MSG_URL_2, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 解析json数据
						BaseBean bean = CacheUtils.parseCachedBean(arg0.result, BaseBean.class);
						if (bean.code == 200) {
							CommonUtils.showToast(context, "删除成功");
							// Removed before the rebuild so the tags match the new indices.
							// Example: deleting index 1 of 3 makes the old index 2 become row 1
							// with tag 1.
							replies.remove(index);
							replyListLayout.removeAllViews();
							for (int i = 0; i < replies.size(); i++) {
								View item = View.inflate(context, R.layout.item_msg_shop_detail, null);
								item.setTag(i);	
								TextView author = (TextView) item.findViewById(R.id.tv_author);
								TextView content = (TextView) item.findViewById(R.id.tv_content);
								author.setText(replies.get(i).producerName + ":");
								author.setTextColor(getResources().getColor(R.color.title_background_start));
								content.setText(replies.get(i).content);
								
								// A reply counts as the user's own when its producerName equals
								// the cached userName; those rows keep the title colour and get
								// the delete menu.
								if(replies.get(i).producerName.equals(user.userName)){
									item.setOnLongClickListener(new View.OnLongClickListener() {
										
										@Override
										public boolean onLongClick(View view) {
											showOwnReplyMenu((Integer) view.getTag(), view);
											return true;
										}
									});
								}else{
									author.setTextColor(getResources().getColorStateList(R.color.text_color));
									item.setOnLongClickListener(new View.OnLongClickListener() {
										
										@Override
										public boolean onLongClick(View view) {
											showOtherReplyMenu((Integer) view.getTag(), view);
											return true;
										}
									});
								}
								
								replyListLayout.addView(item);
							}
							// Asks for a new layout and a redraw after all rows are replaced.
							replyListLayout.requestLayout();
							replyListLayout.invalidate();
						} else {
							CommonUtils.showToast(context, bean.msg);
						}
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						CommonUtils.showToast(context, arg1);
						dismissLoadingDialog();
					}
				});

	}
	
	@SuppressLint("NewApi")
	public static void copyToClipboard(String text, Context context) {
		ClipboardManager clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setPrimaryClip(ClipData.newPlainText(null, text));
	}
	
	
	/**
	 * 参数：producer, userId, customer, infoId 
	 * 方法：Get
	 * 功能：获取infoId的回复列表
	 * 
	 */
	private void loadReplies(String userId, String producer, String customer, String infoId) {
		// Fetches the replies through sendRequest rather than a local HttpUtils. On code 200 the
		// list and the rows are replaced; in every outcome the loading view is hidden.
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("producer", producer);
		params.addQueryStringParameter("customer", customer);
		params.addQueryStringParameter("infoId", infoId);
		
		
		sendRequest(HttpRequest.HttpMethod.GET, AppConstants.REPLY_LIST_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 解析数据
						ReplyListBean bean = CacheUtils.parseCachedBean(responseInfo.result,
								ReplyListBean.class);
						// Logs the raw response body.
						Log.i(TAG, responseInfo.result);
						if ( bean.code == 200) {
							
							// The old rows and the list are both cleared first, so renderReplies,
							// which only appends, does not duplicate rows.
							replyListLayout.removeAllViews();
							replies.clear();
							replies.addAll(bean.data);
							renderReplies();
							hideLoadingView();
						} else {
							
							CommonUtils.showToast(context, bean.msg);
							hideLoadingView();
						}
					}

					// Appends one row per reply; the tag is the list index, which the long-press
					// menus use to find the reply.
					private void renderReplies() {
						for (int i = 0; i < replies.size(); i++) {
							View item = View.inflate(context, R.layout.item_msg_shop_detail, null);
							item.setTag(i);
							
							TextView author = (TextView) item.findViewById(R.id.tv_author);
							TextView content = (TextView) item.findViewById(R.id.tv_content);
							String name = replies.get(i).producerName;
							author.setText(name + ":");
							author.setTextColor(getResources().getColor(R.color.title_background_start));
							content.setText(replies.get(i).content);
							
							if(name.equals(user.userName)){
								item.setOnLongClickListener(new View.OnLongClickListener() {
									
									@Override
									public boolean onLongClick(View view) {
										showOwnReplyMenu((Integer) view.getTag(), view);
										return true;
									}
								});
							}else{
								author.setTextColor(getResources().getColorStateList(R.color.text_color));
								item.setOnLongClickListener(new View.OnLongClickListener() {
									
									@Override
									public boolean onLongClick(View view) {
										showOtherReplyMenu((Integer) view.getTag(), view);
										return true;
									}
								});
							}
							
							
							replyListLayout.addView(item);
						}
						replyListLayout.requestLayout();
						replyListLayout.invalidate();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						hideLoadingView();
					}
				});
	}
	
	/**
	 * Confirms deletion of the whole message with a custom layout in an AlertDialog with zero
	 * padding; OK dismisses the dialog and then calls deleteInfo with the intent's producer and
	 * customer.
	 */
	private void showDeleteDialog(){
		View view = View.inflate(getApplication(), R.layout.alertdialog_ju51, null);
		Button btnOk = (Button) view.findViewById(R.id.btn_ok);
		Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
		TextView contentTextview = (TextView) view.findViewById(R.id.alertdialog_content);

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setView(view, 0, 0, 0, 0);
		contentTextview.setText("是否删除该条信息");


		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteInfo(producer, customer, user.userId, infoId);
			}
		});

		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Hides the soft keyboard using the input box's window token.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}
	/**
	 * Because this toggles, calling it while the keyboard is already showing hides it.
	 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//如果输入法在窗口上已经显示，则隐藏，反之则显示
	}
}
