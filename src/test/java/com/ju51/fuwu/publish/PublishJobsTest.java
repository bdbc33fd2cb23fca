/*
 * Drives info publishing end to end. openForm walks the category screen to a sub-category's
 * dynamic form. The tests then fill its tagged fields or step through its helper screens, submit,
 * and read the stored info back from the server through get, newest and post. Form views are
 * reached by tag through field, or by label text through row and choose, so the lookups depend on
 * the dynamic form's view nesting rather than on fixed ids. Helper screens started for a result
 * are answered with returnTo, which waits until the helper is finishing so that its result code
 * and intent are already set. Every test logs in first; zhangsan's posts are the ones listed under
 * user id 1001.
 */
package com.ju51.fuwu.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ju51.fuwu.AppTest;
import com.ju51.fuwu.activity.wode.MySendActivity;
import com.ju51.fuwu.activity.wode.SendMsgActivity;
import com.ju51.fuwu.activity.wode.SendMsgCandicineActivity;
import com.ju51.fuwu.activity.wode.SendMsgCheckboxActivity;
import com.ju51.fuwu.activity.wode.SendMsgMapActivity;
import com.ju51.fuwu.activity.wode.SendMsgSortActivity;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.view.information.ImageUploadActivity;
import com.jwy.ju51.R;

import org.json.JSONObject;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an info through its dynamic form. */
public class PublishJobsTest extends AppTest {

	/** The JSON a GET of the server answers with, as the app sends it. */
	static JSONObject get(String url) throws Exception {
		// Sends the request through MessageJobsTest.call and parses the reply text as one JSON
		// object; a reply that is not a JSON object makes the constructor throw, which fails the
		// test.
		return new JSONObject(com.ju51.fuwu.messages.MessageJobsTest.call("GET", url));
	}

	/** The stored values of an info, as the edit screen gets them. */
	static JSONObject post(String infoId) throws Exception {
		// Reads the info's stored fields from the edit-data endpoint's "data" object, so the
		// assertions check what the server kept rather than what the form showed.
		return get(AppConstants.EDIT_DATA_URL + "?infoId=" + infoId).getJSONObject("data");
	}

	/** The infoId of the user's newest post of that status list. */
	static String newest(String userId, String status) throws Exception {
		// Takes element 0 of page 1 of the user's send list; the status filter, such as
		// ["enabled"], is URL-encoded because it holds quotes and brackets, and an empty list
		// makes getJSONObject(0) throw.
		return get(AppConstants.MY_SEND_LIST_URL + "?userId=" + userId + "&page=1&status=" + Uri.encode(status))
				.getJSONArray("data").getJSONObject(0).getString("infoId");
	}

	/** Hands the result of a screen that `from` started for a result back to `from`. */
	static void returnTo(Activity from, Activity helper) {
		// The result is only read once the helper is finishing, so it is the one its done button
		// set.
		waitFor(helper.getClass().getSimpleName() + " to finish", helper::isFinishing);
		// Replays the helper's own launch intent as the request, together with the helper's result
		// code and data, so from's result handling runs as on a real return.
		shadowOf(from).receiveResult(helper.getIntent(), shadowOf(helper).getResultCode(), shadowOf(helper).getResultIntent());
	}

	static <T extends View> T field(Activity form, String name) {
		// Looks up a form input by its tag, the field key such as "title_s"; the cast is
		// unchecked, and a key with no view gives null, which the activity test uses to see that
		// the rent field was removed.
		return (T) form.findViewById(R.id.dynamic_form).findViewWithTag(name);
	}

	/** The form row whose label reads `label`. */
	static View row(Activity form, String label) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches every view whose text contains label, ignoring case, so the
		// first match must be the wanted label.
		form.findViewById(R.id.dynamic_form).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// The label's grandparent is taken as the whole clickable row, which also holds
		// review_text; a label that matches nothing throws IndexOutOfBoundsException.
		return (View) found.get(0).getParent().getParent();
	}

	/** Taps the option of a radio row. */
	static void choose(Activity form, String label, String option) {
		ArrayList<View> found = new ArrayList<>();
		// Searching only inside that row keeps an option text such as "是" from matching another
		// row's option.
		row(form, label).findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	static void submit(Activity form) {
		form.findViewById(R.id.submit_button).performClick();
	}

	/** Opens the form of sub-category `row` of category tab `tab` as the category screen does. */
	static SendMsgActivity openForm(int tab, int row) {
		SendMsgSortActivity sort = launch(SendMsgSortActivity.class);
		ListView list = (ListView) sort.findViewById(R.id.lv_my_sort);
		waitFor("the sub-categories", () -> list.getAdapter() != null);
		// The launch adapter is kept so that the wait after the tab tap can tell the tab's list
		// from the first one.
		android.widget.ListAdapter first = list.getAdapter();
		// tab indexes the three tab views, 0 to 2; any other value throws
		// ArrayIndexOutOfBoundsException.
		sort.findViewById(new int[]{R.id.ll_sort1, R.id.ll_sort2, R.id.ll_sort3}[tab]).performClick();
		// The wait needs the tab to set a new adapter object; a change of contents inside the same
		// adapter would never end it.
		waitFor("the tab's sub-categories", () -> list.getAdapter() != first);
		tapRow(list, row);
		SendMsgActivity form = next(sort, SendMsgActivity.class);
		// The submit button is awaited before returning, so callers can look up fields straight
		// away.
		waitFor("the form", () -> form.findViewById(R.id.submit_button) != null);
		return form;
	}

	/** Fills in the required fields of a flat for rent correctly. */
	static void fill(Activity form) {
		((EditText) field(form, "title_s")).setText("天河北 两房一厅");
		((EditText) field(form, "rent_s")).setText("5200");
		((EditText) field(form, "contact_s")).setText("张先生");
		((EditText) field(form, "tel_s")).setText("13800000001");
		((EditText) field(form, "addr_s")).setText("天河北路 233 号");
	}

	/** A merchant fills in a flat for rent, mistypes the phone number once, and publishes it. */
	@Test
	public void publishesAnInfo() throws Exception {
		logIn("zhangsan", "123456");
		SendMsgActivity form = openForm(0, 0);
		((EditText) field(form, "title_s")).setText("天河北 两房一厅 近地铁");
		((EditText) field(form, "rent_s")).setText("5200");
		((Spinner) field(form, "type_s")).setSelection(1);
		((EditText) field(form, "contact_s")).setText("张先生");
		((EditText) field(form, "tel_s")).setText("1380000");
		((EditText) field(form, "addr_s")).setText("天河北路 233 号");
		// A 7-digit phone number is refused on submit with a format toast, which is checked at
		// once without waiting.
		submit(form);
		assertEquals("手机号码格式不正确", lastToast());
		((EditText) field(form, "tel_s")).setText("13800000001");
		submit(form);
		waitFor("the publish", () -> "发布信息成功！".equals(lastToast()));
		// A successful publish goes on to the user's own send list.
		assertEquals(MySendActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		JSONObject post = post(newest("1001", "[\"enabled\"]"));
		assertEquals("天河北 两房一厅 近地铁", post.getString("title_s"));
		assertEquals("5200", post.getString("rent_s"));
		// units_s and joinActivity were never typed by the test; their stored values come from the
		// form.
		assertEquals("元/月", post.getString("units_s"));
		// Spinner position 1 is stored as its text, "合租", not as the index.
		assertEquals("合租", post.getString("type_s"));
		assertEquals("否", post.getString("joinActivity"));
		assertEquals("13800000001", post.getString("tel_s"));
	}

	/** The editor, checkbox, map and picture screens hand their results to the form, and they are published. */
	@Test
	public void helperScreensFillTheForm() throws Exception {
		logIn("zhangsan", "123456");
		SendMsgActivity form = openForm(0, 0);
		// Tapping a row opens its helper screen for a result, and next takes the screen the form
		// started.
		row(form, "详细描述").performClick();
		SendMsgCandicineActivity editor = next(form, SendMsgCandicineActivity.class);
		((EditText) editor.findViewById(R.id.textarea_meta_widget)).setText("南北通透，家电齐全\n近地铁");
		editor.findViewById(R.id.candicine_complete_button).performClick();
		returnTo(form, editor);
		// The description was typed over two lines, but the row's preview shows only the first
		// line; the stored content wraps each line in its own <p>.
		assertEquals("南北通透，家电齐全", ((TextView) row(form, "详细描述").findViewById(R.id.review_text)).getText().toString());

		row(form, "配套设施").performClick();
		SendMsgCheckboxActivity boxes = next(form, SendMsgCheckboxActivity.class);
		// The checkbox screen's title is the label of the row it was opened from.
		assertEquals("配套设施", ((TextView) boxes.findViewById(R.id.tv_title)).getText().toString());
		((android.widget.CheckBox) boxes.findViewById(R.id.checkbox_items).findViewWithTag("kd_s")).setChecked(true);
		((android.widget.CheckBox) boxes.findViewById(R.id.checkbox_items).findViewWithTag("xyj_s")).setChecked(true);
		// a box checked and unchecked again is left out
		((android.widget.CheckBox) boxes.findViewById(R.id.checkbox_items).findViewWithTag("kt_s")).setChecked(true);
		((android.widget.CheckBox) boxes.findViewById(R.id.checkbox_items).findViewWithTag("kt_s")).setChecked(false);
		boxes.findViewById(R.id.btn_left).performClick();
		returnTo(form, boxes);

		row(form, "地图位置").performClick();
		SendMsgMapActivity map = next(form, SendMsgMapActivity.class);
		((MapView) map.findViewById(R.id.mapView)).getMap().mapClickListener.onMapClick(new LatLng(23.14, 113.33));
		// The address text is awaited before confirming, so the point is resolved when btn_ok is
		// pressed.
		waitFor("the address", () -> ((TextView) map.findViewById(R.id.edt_location)).getText().length() > 0);
		map.findViewById(R.id.btn_ok).performClick();
		returnTo(form, map);
		// markAddress_baidu_map holds "latitude,longitude", the reverse of baidu_map's
		// "longitude|latitude" that is checked after publishing.
		assertEquals("23.14,113.33", ((EditText) field(form, "markAddress_baidu_map")).getText().toString());

		form.findViewById(R.id.image_meta_widget).performClick();
		// The add-picture button opens a popup, and its gallery entry is what starts the pick.
		shadowOf(form.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_gallery).performClick();
		File picture = new File(form.getCacheDir(), "flat.png");
		// A blank 320x240 PNG written to the app's cache gives the pick a real file to return.
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picture);
		// Answers the gallery pick with the file's URI; the request intent has to equal the
		// ACTION_PICK image intent the form started, or the result is not matched.
		shadowOf(form).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ImageUploadActivity upload = next(form, ImageUploadActivity.class);
		upload.findViewById(R.id.gl_modify_avatar_save).performClick();
		returnTo(form, upload);
		// Replaying the upload result three more times makes four pictures, the count at which the
		// add button is hidden; every replay reuses the first upload's path, so picPath01_s and
		// picPath04_s end up equal.
		for (int i = 2; i <= 4; i++) // three more pictures: then the add button leaves
			shadowOf(form).receiveResult(upload.getIntent(), Activity.RESULT_OK, shadowOf(upload).getResultIntent());
		assertEquals(View.GONE, form.findViewById(R.id.image_meta_widget).getVisibility());

		fill(form);
		submit(form);
		waitFor("the publish", () -> "发布信息成功！".equals(lastToast()));
		JSONObject post = post(newest("1001", "[\"enabled\"]"));
		assertEquals("<p>南北通透，家电齐全</p><p>近地铁</p>", post.getString("content_s"));
		assertEquals("宽带", post.getString("kd_s"));
		assertEquals("洗衣机", post.getString("xyj_s"));
		// kt_s was checked and then unchecked, so its key is absent rather than empty.
		assertFalse(post.has("kt_s"));
		assertEquals("113.33|23.14", post.getString("baidu_map"));
		assertEquals("23.14,113.33", post.getString("markAddress_baidu_map"));
		assertTrue(post.getString("picPath01_s").startsWith("/upload/info/"));
		assertEquals(post.getString("picPath01_s"), post.getString("picPath04_s"));
	}

	/** Required fields, number and mobile rules; joining the activity swaps the price fields for the activity's. */
	@Test
	public void formChecksFieldsAndSwitchesToTheActivity() throws Exception {
		logIn("zhangsan", "123456");
		SendMsgActivity form = openForm(0, 0);
		// With nothing filled in, the title is the first required field reported.
		submit(form);
		assertEquals("“标题” 不能为空！", lastToast());
		fill(form);
		((EditText) field(form, "rent_s")).setText("五千");
		submit(form);
		assertEquals("请输入数字", lastToast());
		choose(form, "参与活动", "是");
		// Choosing 是 removes the rent input, so field returns null, and adds a required activity
		// field.
		assertEquals(null, field(form, "rent_s"));
		submit(form);
		assertEquals("“活动” 不能为空！", lastToast());
		((EditText) field(form, "activeTitle")).setText("首月八折");
		submit(form);
		waitFor("the publish", () -> "发布信息成功！".equals(lastToast()));
		JSONObject post = post(newest("1001", "[\"enabled\"]"));
		assertEquals("是", post.getString("joinActivity"));
		assertEquals("首月八折", post.getString("activeTitle"));
		// The rent was gone when the form was submitted, so it is stored as JSON null.
		assertTrue(post.isNull("rent_s"));
	}

	/** The third category tab lists its own sub-categories; a service form with its radio choice is published there. */
	@Test
	public void thirdTabPublishesAServiceInfo() throws Exception {
		logIn("zhangsan", "123456");
		// Tab index 2 is the third category tab.
		SendMsgActivity form = openForm(2, 0);
		fill(form);
		choose(form, "服务方式", "到店");
		submit(form);
		waitFor("the publish", () -> "发布信息成功！".equals(lastToast()));
		// Reads the send list without a status filter; its first row gives both the category name
		// and the infoId.
		JSONObject row = get(AppConstants.MY_SEND_LIST_URL + "?userId=1001&page=1").getJSONArray("data").getJSONObject(0);
		assertEquals("普工", row.getString("categoryName"));
		assertEquals("到店", post(row.getString("infoId")).getString("mode_s"));
	}

	/** A user who is no merchant is refused; leaving an unpublished form asks first. */
	@Test
	public void refusesANonMerchantAndAsksBeforeLeaving() {
		logIn("wangwu", "123456");
		SendMsgActivity form = openForm(0, 0);
		fill(form);
		submit(form);
		// wangwu can log in, but the publish is refused with a failure toast.
		waitFor("the refusal", () -> "发布信息失败！".equals(lastToast()));
		// Pressing back on a form that is not yet published asks first; confirming the dialog
		// finishes the form.
		form.onBackPressed();
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("信息尚未发布，确认离开吗？", ((TextView) ask.findViewById(R.id.alertdialog_content)).getText().toString());
		ask.findViewById(R.id.btn_ok).performClick();
		assertTrue(form.isFinishing());
	}
}
