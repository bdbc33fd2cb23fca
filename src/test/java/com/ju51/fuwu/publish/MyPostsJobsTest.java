/*
 * Tests the my-posts screen and post editing: the unpublished and published pages of a pager,
 * toggling a row's action menu, sharing, deleting, and editing a post through EditSendMsgActivity.
 * list waits for a loaded list and text reads a row's TextView; server state is checked with
 * PublishJobsTest's get, post and newest, and the form is driven with its field and submit. Counts
 * subtract one for the load-more footer.
 */
package com.ju51.fuwu.publish;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.wode.EditSendMsgActivity;
import com.ju51.fuwu.activity.wode.MySendActivity;
import com.ju51.fuwu.utils.AppConstants;
import com.jwy.ju51.R;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My posts (list, delete, share) and editing a post. */
public class MyPostsJobsTest extends AppTest {

	/**
	 * Returns the ListView inside the pull-to-refresh wrapper once it has an adapter and more than
	 * one child, so at least one row besides the footer is laid out.
	 */
	static ListView list(MySendActivity my, int id) {
		ListView list = ((com.ju51.fuwu.view.pullrefreshview.my.PullToRefreshListView) my.findViewById(id)).getRefreshableView();
		waitFor("the list", () -> list.getAdapter() != null && list.getChildCount() > 1);
		return list;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The merchant opens the published tab of five posts, shares one and then deletes it. */
	@Test
	public void listsSharesAndDeletesPosts() throws Exception {
		logIn("zhangsan", "123456");
		MySendActivity my = launch(MySendActivity.class);
		my.findViewById(R.id.ll_wode_mysend_published).performClick();
		// The published header moves the pager to page 1; the unpublished list is used below
		// without switching, so it is page 0.
		assertEquals(1, ((ViewPager) my.findViewById(R.id.vp_mysend)).getCurrentItem());
		ListView published = list(my, R.id.pull_published_list);
		assertEquals(5, published.getAdapter().getCount() - 1); // less the load-more footer
		assertEquals("房产销售顾问 底薪加提成", text(published.getChildAt(0), R.id.tv_mysend_title));
		// Tapping a row opens its action menu, which holds share, delete and edit.
		tapRow(published, 1);
		waitFor("the menu", () -> published.getChildAt(1).findViewById(R.id.ll_mysend_menu).getVisibility() == View.VISIBLE);
		published.getChildAt(1).findViewById(R.id.ibtn_fenxiang).performClick();
		// ll_xinlang in the share popup picks the share target; success shows a toast.
		shadowOf(my.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_xinlang).performClick();
		waitFor("the share", () -> "分享成功.".equals(lastToast()));
		// The title is read before the delete so the server check can look for it afterwards.
		String deleted = text(published.getChildAt(1), R.id.tv_mysend_title);
		published.getChildAt(1).findViewById(R.id.ibtn_shanchu).performClick();
		waitFor("the delete", () -> "删除成功".equals(lastToast()));
		// One row fewer: 5 posts become 4, still not counting the footer.
		assertEquals(4, published.getAdapter().getCount() - 1);
		// The deleted title must be absent from user 1001's first page on the server.
		assertFalse(PublishJobsTest.get(AppConstants.MY_SEND_LIST_URL + "?userId=1001&page=1").toString().contains(deleted));
	}

	/** Unpublished posts show whether they are under review or sent back (and why); a row's menu toggles; delete. */
	@Test
	public void unpublishedPostsShowTheirReviewState() throws Exception {
		logIn("zhangsan", "123456");
		MySendActivity my = launch(MySendActivity.class);
		ListView unpublished = list(my, R.id.pull_unpublished_list);
		assertEquals(2, unpublished.getAdapter().getCount() - 1);
		// Row 0 is the sent-back post with its reason, row 1 the post under review, whose reason
		// view is hidden.
		View returned = unpublished.getChildAt(0), review = unpublished.getChildAt(1);
		assertEquals("退回", text(returned, R.id.tv_mysend_state));
		assertEquals("退回原因：联系电话无法接通，请核实后重新提交", text(returned, R.id.tv_mysend_ruturn));
		assertEquals("审核中", text(review, R.id.tv_mysend_state));
		assertEquals(View.GONE, review.findViewById(R.id.tv_mysend_ruturn).getVisibility());
		// Three taps on the same row show, hide and show its menu, so each tap toggles it.
		for (int visibility : new int[]{View.VISIBLE, View.GONE, View.VISIBLE}) {
			tapRow(unpublished, 1);
			waitFor("the menu", () -> unpublished.getChildAt(1).findViewById(R.id.ll_mysend_menu).getVisibility() == visibility);
		}
		unpublished.getChildAt(1).findViewById(R.id.ibtn_shanchu).performClick();
		waitFor("the delete", () -> "删除成功".equals(lastToast()));
		assertEquals(1, unpublished.getAdapter().getCount() - 1);
		// The deleted review post's text is gone from the server's list.
		assertFalse(PublishJobsTest.get(AppConstants.MY_SEND_LIST_URL + "?userId=1001&page=1").toString().contains("东山口"));
	}

	/** The merchant corrects a post that was sent back, leaving the title empty once; it is published. */
	@Test
	public void editsAReturnedPost() throws Exception {
		logIn("zhangsan", "123456");
		MySendActivity my = launch(MySendActivity.class);
		ListView unpublished = list(my, R.id.pull_unpublished_list);
		// Row 0 is the sent-back post; its menu's edit button opens EditSendMsgActivity.
		tapRow(unpublished, 0);
		waitFor("the menu", () -> unpublished.getChildAt(0).findViewById(R.id.ll_mysend_menu).getVisibility() == View.VISIBLE);
		unpublished.getChildAt(0).findViewById(R.id.ibtn_xiugai).performClick();
		EditSendMsgActivity edit = next(my, EditSendMsgActivity.class);
		// The form is built after its data loads, so the wait is for the submit button to exist.
		waitFor("the form", () -> edit.findViewById(R.id.submit_button) != null);
		EditText title = PublishJobsTest.field(edit, "title_s");
		assertEquals("深圳长途搬家", title.getText().toString());
		// An empty title is refused with a toast naming the field, and the form stays open.
		title.setText("");
		PublishJobsTest.submit(edit);
		assertEquals("“标题” 不能为空！", lastToast());
		title.setText("深圳长途搬家 全程保险");
		((EditText) PublishJobsTest.field(edit, "tel_s")).setText("13800000009");
		PublishJobsTest.submit(edit);
		waitFor("the edit", () -> "修改信息成功！".equals(lastToast()));
		assertTrue(edit.isFinishing());
		// After the edit, post 12 is expected as user 1001's newest post in the enabled state.
		assertEquals("12", PublishJobsTest.newest("1001", "[\"enabled\"]"));
		JSONObject post = PublishJobsTest.post("12");
		assertEquals("深圳长途搬家 全程保险", post.getString("title_s"));
		assertEquals("13800000009", post.getString("tel_s"));
	}

	/** The edit form shows the stored values (activity, select, pictures), and a post saved unchanged keeps them. */
	@Test
	public void editFormShowsAndKeepsStoredValues() throws Exception {
		logIn("lisi", "123456");
		// Opens the editor directly for info 2, owned by the logged-in account.
		EditSendMsgActivity edit = launch(EditSendMsgActivity.class, new Intent().putExtra("infoId", "2"));
		waitFor("the form", () -> edit.findViewById(R.id.submit_button) != null);
		// The form is filled from the stored post: the activity title, the spinner's selected
		// label and one preview picture.
		assertEquals("首月租金八折", ((EditText) PublishJobsTest.field(edit, "activeTitle")).getText().toString());
		assertEquals("合租", ((TextView) ((Spinner) PublishJobsTest.field(edit, "type_s")).getSelectedView()).getText().toString());
		assertEquals(1, ((ViewGroup) edit.findViewById(R.id.preview_image)).getChildCount());
		// The stored post is read before and after a save with no changes; each listed field must
		// match, so a save keeps values the form only shows.
		JSONObject before = PublishJobsTest.post("2");
		PublishJobsTest.submit(edit);
		waitFor("the edit", () -> "修改信息成功！".equals(lastToast()));
		JSONObject after = PublishJobsTest.post("2");
		for (String name : new String[]{"joinActivity", "activeTitle", "type_s", "kd_s", "picPath01_s", "baidu_map", "content_s"})
			assertEquals(name, before.getString(name), after.getString(name));
	}
}
