/*
 * Tests messaging: a customer writing to a merchant from a service detail, the home screen's shop
 * and system inboxes with their unread dots and badge, a conversation's replies, copy and delete,
 * and the login gates and offline views around them. Server state is seeded and read back over
 * plain HTTP through call, which other job tests reuse along with rows. lisiAsks seeds one message
 * from user 1002 to user 1001 about info 1, so inbox and chat tests start with one thread.
 * Assertions read toasts, started intents, view visibility and the raw JSON text returned by the
 * server.
 */
package com.ju51.fuwu.messages;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.LoginActivity;
import com.ju51.fuwu.activity.shangjia.ShopsDetailsActivity;
import com.ju51.fuwu.activity.shangjia.ShopsKindsActivity;
import com.ju51.fuwu.activity.shangjia.ShopsSendMsgActivity;
import com.ju51.fuwu.activity.wode.CollectionActivity;
import com.ju51.fuwu.activity.xiaoxi.MsgDetailActivity;
import com.ju51.fuwu.bean.MsgListBean;
import com.ju51.fuwu.shops.ShopDetailJobsTest;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshListView;
import com.jwy.ju51.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages between users about an info, and the inbox. */
public class MessageJobsTest extends AppTest {

	/** Server state as another client sees it (GET, or POST with the query as parameters). */
	public static String call(String method, String url) throws Exception {
		// The query stays in the URL for both GET and POST and no body is written, so the server
		// reads its parameters from the query string.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		c.setRequestMethod(method);
		// Every request sends AppConstants.currentEnvironment as its Authorization header.
		c.setRequestProperty("Authorization", AppConstants.currentEnvironment);
		try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
			// The \A delimiter matches only the start of input, so next() returns the whole body
			// as one string; an empty body makes next() throw NoSuchElementException, and an error
			// status makes getInputStream throw. The scanner and its stream close on return.
			return in.useDelimiter("\\A").next();
		}
	}

	/** From a service detail the user writes to its merchant. */
	@Test
	public void sendsMessageToMerchant() throws Exception {
		logIn("lisi", "123456");
		ShopsDetailsActivity detail = ShopDetailJobsTest.detail(0); // a shop's first service
		// For a user who does not own the shop, the chat button opens ShopsSendMsgActivity.
		detail.findViewById(R.id.shops_detail_duihua).performClick();
		ShopsSendMsgActivity send = next(detail, ShopsSendMsgActivity.class);
		EditText text = (EditText) send.findViewById(R.id.edt_shops_info);
		// Empty text is refused with a toast before any request.
		send.findViewById(R.id.btn_sendmsg).performClick();
		assertEquals("消息不能为空", lastToast());
		// 201 NUL characters each replaced by x give a 201-character message, which the screen
		// refuses as too long.
		text.setText(new String(new char[201]).replace('\0', 'x'));
		send.findViewById(R.id.btn_sendmsg).performClick();
		assertEquals("字数超过了", lastToast());
		text.setText("请问还在出租吗");
		// The counter shows the typed length: the seven-character message gives "7".
		assertEquals("7", ((TextView) send.findViewById(R.id.tv_shops_count)).getText().toString());
		send.findViewById(R.id.btn_sendmsg).performClick();
		// The screen finishes itself after a successful send; waiting on isFinishing covers the
		// asynchronous request.
		waitFor("the send", send::isFinishing);
		assertEquals("发送成功", lastToast());
		String inbox = call("GET", AppConstants.GET_MSG_LIST_URL + "?userId=1001&msgSource=1&page=1");
		// User 1001's inbox now holds an unread message (readed 0) produced by user 1002.
		assertTrue(inbox, inbox.contains("\"producer\":\"1002\"") && inbox.contains("\"readed\":\"0\""));
		// the merchant may not write to himself
		logIn("zhangsan", "123456");
		detail = ShopDetailJobsTest.detail(0);
		detail.findViewById(R.id.shops_detail_duihua).performClick();
		// The owner check runs on the tap itself, so no send screen is started.
		assertEquals("商家不能给自己发送消息", lastToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** lisi asks zhangsan about info 1 ("still-free"). */
	static void lisiAsks() throws Exception {
		// Writes through the reply endpoint directly, so a thread exists without driving the send
		// screen.
		call("POST", AppConstants.REPLY_MSG_URL + "?producer=1002&customer=1001&infoId=1&content=still-free");
	}

	/**
	 * Counts data rows as the adapter's count less footer views, e.g. 3 items with one load-more
	 * footer gives 2. It returns -1 while no adapter is set, so a wait for 0 rows cannot pass
	 * before the first load.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The message tab shows both inboxes with unread dots and the home badge; reading clears them; rows delete. */
	@Test
	public void readsShopAndSystemInboxes() throws Exception {
		lisiAsks();
		logIn("zhangsan", "123456");
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.rb_message).performClick();
		// The message tab's views exist only once the tab is selected, so its lists are looked up
		// after it appears.
		waitFor("the message tab", () -> home.findViewById(R.id.pull_shop_list) != null);
		ListView shops = ((PullToRefreshListView) home.findViewById(R.id.pull_shop_list)).getRefreshableView();
		ListView notices = ((PullToRefreshListView) home.findViewById(R.id.pull_system_list)).getRefreshableView();
		// One row in each inbox: the seeded message and one system notice.
		waitFor("both inboxes", () -> rows(shops) == 1 && rows(notices) == 1);
		View shopDot = home.findViewById(R.id.iv_shop_msg), systemDot = home.findViewById(R.id.iv_system_msg), badge = home.findViewById(R.id.iv_message);
		// Both tab dots and the home badge appear only after loading, so they are awaited rather
		// than asserted at once.
		waitFor("the dots", () -> shopDot.getVisibility() == View.VISIBLE && systemDot.getVisibility() == View.VISIBLE && badge.getVisibility() == View.VISIBLE);
		View row = shops.getAdapter().getView(0, null, shops);
		assertEquals("安居房产中介", ((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString());
		// iv_msg_weidu is the row's unread marker.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_msg_weidu).getVisibility());

		// Tapping a shop row opens MsgDetailActivity for that producer and marks it read, which
		// hides the shop dot.
		tapRow(shops, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("producer"));
		waitFor("the shop message read", () -> shopDot.getVisibility() == View.GONE);
		tapRow(notices, 0);
		// The badge hides only once both inboxes are read, here after the notice is opened.
		waitFor("the notice read", () -> systemDot.getVisibility() == View.GONE && badge.getVisibility() == View.GONE);
		// Reading stores false under isMsg; the true default makes this fail if the key was never
		// written.
		assertFalse(PrefsUtils.getBoolean(home, "isMsg", true));

		View notice = notices.getAdapter().getView(0, null, notices);
		assertEquals(View.VISIBLE, notice.findViewById(R.id.ibtn_system_del).getVisibility());
		// Each delete asks for confirmation; btn_ok on the latest dialog confirms it.
		notice.findViewById(R.id.ibtn_system_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The shop row is rebuilt through getView to reach its delete button.
		shops.getAdapter().getView(0, null, shops).findViewById(R.id.ibtn_msg_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor("both rows deleted", () -> rows(shops) == 0 && rows(notices) == 0);
		// Both sources are fetched and joined (1 the shop inbox, 0 the system one); no "id" key in
		// either means both deletions reached the server.
		String inbox = call("GET", AppConstants.GET_MSG_LIST_URL + "?userId=1001&msgSource=1&page=1") + call("GET", AppConstants.GET_MSG_LIST_URL + "?userId=1001&msgSource=0&page=1");
		assertFalse(inbox, inbox.contains("\"id\""));
	}

	/** The conversation shows the request and replies; reply, copy, delete one's own reply, delete the thread. */
	@Test
	public void carriesOnConversation() throws Exception {
		lisiAsks();
		logIn("zhangsan", "123456");
		// The first shop message is read from the server and its fields passed as extras, so the
		// chat opens on the seeded thread.
		MsgListBean.MsgBean row = new Gson().fromJson(call("GET", AppConstants.GET_MSG_LIST_URL + "?userId=1001&msgSource=1&page=1"), MsgListBean.class).data.get(0);
		MsgDetailActivity chat = launch(MsgDetailActivity.class, new Intent().putExtra("customerShopName", row.title).putExtra("content", row.content)
				.putExtra("endtime", row.createAt).putExtra("customer", row.customer).putExtra("producer", row.producer).putExtra("infoId", row.infoId)
				.putExtra("picPath", row.picPath).putExtra("producerLogo", row.producerLogo).putExtra("position", 0));
		// The header shows the info's content, including its contact line.
		assertTrue(((TextView) chat.findViewById(R.id.tv_msg_content)).getText().toString().contains("联系人:张先生"));
		LinearLayout replies = (LinearLayout) chat.findViewById(R.id.ll_listview);
		// The single reply is the seeded message, authored by user 1002's account.
		waitFor("the replies", () -> replies.getChildCount() == 1);
		assertEquals("lisi:", ((TextView) replies.getChildAt(0).findViewById(R.id.tv_author)).getText().toString());

		// The chat button reveals the hidden send bar.
		chat.findViewById(R.id.btn_msg_chat).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_msg_send).getVisibility());
		EditText input = (EditText) chat.findViewById(R.id.edt_msg);
		// Whitespace-only input counts as empty.
		input.setText("   ");
		chat.findViewById(R.id.btn_msg_send).performClick();
		assertEquals("内容不能为空", lastToast());
		input.setText("yes, come and see");
		chat.findViewById(R.id.btn_msg_send).performClick();
		// The sent reply is appended as the second child, authored by the logged-in account.
		waitFor("the reply listed", () -> replies.getChildCount() == 2);
		assertEquals("zhangsan:", ((TextView) replies.getChildAt(1).findViewById(R.id.tv_author)).getText().toString());
		// The reply reaches user 1002's inbox as unread.
		assertTrue(call("GET", AppConstants.GET_MSG_LIST_URL + "?userId=1002&msgSource=1&page=1").contains("\"readed\":\"0\""));

		// The other party's reply gets a menu with copy but no delete; only one's own replies
		// offer ll_del.
		replies.getChildAt(0).performLongClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNull(menu.getContentView().findViewById(R.id.ll_del));
		menu.getContentView().findViewById(R.id.ll_copy).performClick();
		ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the reply's text on the clipboard.
		assertEquals("still-free", clip.getPrimaryClip().getItemAt(0).getText().toString());
		replies.getChildAt(1).performLongClick();
		// The own reply's menu has ll_del, which removes it from the list.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_del).performClick();
		waitFor("the own reply deleted", () -> replies.getChildCount() == 1);

		// Tapping the content opens the info the thread is about, infoId 1.
		chat.findViewById(R.id.tv_msg_content).performClick();
		assertEquals("1", shadowOf(chat).getNextStartedActivity().getStringExtra("infoId"));
		chat.findViewById(R.id.btn_msg_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Deleting the thread finishes the chat screen.
		waitFor("the thread deleted", chat::isFinishing);
		assertEquals("删除成功", lastToast());
		// Only the deleting side loses the thread: user 1001's list no longer has it, user 1002's
		// still does.
		assertFalse(call("GET", AppConstants.GET_MSG_LIST_URL + "?userId=1001&msgSource=1&page=1").contains("infoId"));
		assertTrue(call("GET", AppConstants.GET_MSG_LIST_URL + "?userId=1002&msgSource=1&page=1").contains("infoId"));
	}

	/** Chat from a recommended detail: a logged-out user logs in first; the info's owner may not write to himself. */
	@Test
	public void chatFromRecommendedDetailNeedsLoginAndAnotherUser() {
		// Info 2 belongs to the account logIn("lisi") signs into, as the owner toast below shows.
		ShopsKindsActivity kinds = launch(ShopsKindsActivity.class, new Intent().putExtra("infoId", "2"));
		waitFor("the summary", () -> ((TextView) kinds.findViewById(R.id.tv_shops_detail_time)).getText().length() > 0);
		kinds.findViewById(R.id.shops_detail_duihua).performClick();
		// Logged out, the chat button starts LoginActivity for a result.
		Intent login = shadowOf(kinds).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Clearing the queue lets the null check below see only what follows the login.
		shadowOf(kinds).clearNextStartedActivities();
		logIn("lisi", "123456");
		shadowOf(kinds).receiveResult(login, Activity.RESULT_OK, null);
		// Logged in as the owner, the pending chat is refused with the self-message toast.
		assertEquals("商家不能给自己发送消息", lastToast());
		assertNull(shadowOf(kinds).getNextStartedActivity());
		// Clearing the stored user logs out before the next tap.
		PrefsUtils.putString2(kinds, "user", null);
		kinds.findViewById(R.id.shops_detail_duihua).performClick();
		login = shadowOf(kinds).getNextStartedActivityForResult().intent;
		logIn("zhangsan", "123456");
		shadowOf(kinds).receiveResult(login, Activity.RESULT_OK, null);
		// Logged in as another user, the login result opens the send screen addressed to customer
		// 1002, the info's owner.
		Intent send = shadowOf(kinds).getNextStartedActivity();
		assertEquals(ShopsSendMsgActivity.class.getName(), send.getComponent().getClassName());
		assertEquals("1002", send.getStringExtra("customer"));
		// Switching back to the owner while logged in refuses at once, with no login round trip.
		logIn("lisi", "123456");
		// The refusal toast has the same text as before, so toasts are reset first.
		ShadowToast.reset();
		shadowOf(kinds).clearNextStartedActivities();
		kinds.findViewById(R.id.shops_detail_duihua).performClick();
		assertEquals("商家不能给自己发送消息", lastToast());
		assertNull(shadowOf(kinds).getNextStartedActivity());
	}

	/** The inbox's gate: the message tab asks a logged-out user to log in and opens after it; the personal tab's entry opens it too. */
	@Test
	public void messageTabNeedsLogin() {
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.rb_message).performClick();
		// The message tab starts login for a result, and its lists are not created yet.
		Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertNull(home.findViewById(R.id.pull_shop_list));
		logIn("zhangsan", "123456");
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
		waitFor("the message tab", () -> home.findViewById(R.id.pull_shop_list) != null);
		// The personal tab's message entry switches back to the message tab, whose list becomes
		// shown again.
		home.findViewById(R.id.rb_personal).performClick();
		waitFor("the personal tab", () -> home.findViewById(R.id.ll_msgmanager) != null && home.findViewById(R.id.ll_msgmanager).isShown());
		home.findViewById(R.id.ll_msgmanager).performClick();
		waitFor("the message tab again", () -> home.findViewById(R.id.pull_shop_list).isShown());
	}

	/** Offline, the inbox and the favourites show the load-fail view, and their retry says there is no network. */
	@Test
	public void offlineListsOfferRetry() {
		logIn("zhangsan", "123456");
		// A null active network makes the app treat itself as offline before anything launches.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.rb_message).performClick();
		waitFor("the message tab", () -> home.findViewById(R.id.pull_shop_list) != null);
		// Each list's loading container holds a load-fail view with a retry button.
		View shopFail = home.findViewById(R.id.shop_loading).findViewById(R.id.ll_load_fail);
		assertTrue(shopFail.isShown());
		// Retry checks connectivity first and, while offline, only toasts.
		shopFail.findViewById(R.id.btn_again).performClick();
		assertEquals("当前没有网络", lastToast());
		CollectionActivity favourites = launch(CollectionActivity.class);
		View infoFail = favourites.findViewById(R.id.info_loading).findViewById(R.id.ll_load_fail);
		assertTrue(infoFail.isShown());
		// The inbox showed the same toast, so it is cleared before the favourites retry is
		// checked.
		ShadowToast.reset();
		infoFail.findViewById(R.id.btn_again).performClick();
		assertEquals("当前没有网络", lastToast());
	}
}
