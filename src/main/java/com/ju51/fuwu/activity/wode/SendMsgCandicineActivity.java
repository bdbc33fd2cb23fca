/*
 * Edits rich detail content made of images and text paragraphs, and hands the result back to the
 * caller. initData reads the "filedName" extra, then the extra of that name, parses it into image
 * URLs and paragraphs, and builds a preview widget with a delete button for each image. Adding an
 * image opens a popup for the camera, which writes a timestamped png into screenshotDir, or the
 * gallery; either path passes a local file to ImageUploadActivity. That screen's result adds the
 * remote URL to imageUrls and a preview widget. submitContent joins imageUrls and the text lines
 * into markup and returns it with the field name through setResult. imageUrls is the one list
 * shared by the initial load, the upload results, the delete buttons and the submit step.
 */
package com.ju51.fuwu.activity.wode;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.InfoDetailContent;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.InfoDetailParser;
import com.ju51.fuwu.view.information.ImageUploadActivity;
import com.ju51.fuwu.view.popup.PhotoPickPopup;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 编辑详情内容（图片与文字）界面
 * 
 */

public class SendMsgCandicineActivity extends BaseActivity {

	protected static final String TAG = SendMsgCandicineActivity.class
			.getSimpleName();

	private static final int MAX_LENGTH = 200;
	/**
	 * Request codes used by onActivityResult to tell gallery, camera and upload results apart.
	 */
	private static final int REQUEST_UPLOAD = 7;
	private static final int REQUEST_PICK_IMAGE = 5;
	private static final int REQUEST_CAPTURE = 6;
	/**
	 * Static, so one pending name is shared by every instance; it is also saved in instance state
	 * because the activity may be recreated while the camera app is in front.
	 */
	private static String pendingPhotoName = "";

	public static final File sdCardDir = Environment
			.getExternalStorageDirectory();
	public static final String appDirName = "ju51";

	/**
	 * Camera photos are written to ju51/images/screenshots under external storage.
	 */
	public static final File appDir = new File(sdCardDir, appDirName);
	public static final File screenshotDir = new File(appDir,
			"images/screenshots");

	@ViewInject(R.id.title_sendmsg_candicine)
	private RelativeLayout titleBar;
	@ViewInject(R.id.title_shezhi_feedback)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.tv_shezhi_count)
	private TextView countText;
	@ViewInject(R.id.textarea_meta_widget)
	private EditText contentEdit;
	@ViewInject(R.id.candicine_complete_button)
	private Button completeButton;
	@ViewInject(R.id.image_meta_widget)
	private ImageView imageButton;
	@ViewInject(R.id.preview_image)
	private LinearLayout previewLayout;

	private PhotoPickPopup pickerPopup;

	/**
	 * Remote image URLs in the order they were added; delete buttons remove their own URL by
	 * value, and submitContent writes them out in this order.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	private Bitmap previewBitmap;
	/**
	 * Names the extra that holds the starting content, and is returned as "filedName" so the
	 * caller knows which field the result belongs to.
	 */
	private String fieldName;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_wode_sendmsg_candicine);
		ViewUtils.inject(this);

		initTitleBar(titleBar);
		setTitleBar(getIntent().getStringExtra("title"), View.VISIBLE,
				View.GONE, View.GONE);

		fieldName = getIntent().getStringExtra("filedName");
		if (fieldName != null) {
			String fieldValue = getIntent().getStringExtra(fieldName);
			// Missing or empty content leaves an empty editor with no previews.
			if (fieldValue != null && !fieldValue.equals("")) {
				InfoDetailContent infoDetailContent = InfoDetailParser
						.parseContent(fieldValue);
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				for (final String imgUrl : infoDetailContent.getImgUrlList()) {
					// Blank URLs are skipped, so they get neither a widget nor a place in
					// imageUrls.
					if (imgUrl != null && !"".equals(imgUrl.trim())) {
						imageUrls.add(imgUrl);

						final FrameLayout widget = (FrameLayout) layoutInflater
								.inflate(R.layout.image_meta_widget, null);
						ImageView preViewImage = (ImageView) widget
								.findViewById(R.id.preview_photo);
						// Existing images are loaded from the base URL plus their path; newly
						// uploaded ones are decoded from the local file instead.
						imageLoader.displayImage(AppConstants.IMAGE_BASE_URL + imgUrl,
								preViewImage);
						ImageView removeButton = (ImageView) widget
								.findViewById(R.id.delete_photo);
						removeButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								previewLayout.removeView(widget);
								imageUrls.remove(imgUrl);
							}
						});
						previewLayout.addView(widget);
					}
				}
				StringBuilder content = new StringBuilder();
				// Paragraph markup breaks become newlines and each paragraph ends with one, e.g.
				// ["a<br />b", "c"] gives "a\nb\nc\n".
				for (String text : infoDetailContent.getParagraphList()) {
					text = text.replace("<br />", "\n");
					content.append(text).append("\n");
				}
				contentEdit.setText(content.toString());
				// The counter starts at the full length, trailing newlines included; for
				// "a\nb\nc\n" that is 6.
				countText.setText(content.toString().length() + "");
			}
		}

		imageButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		// After every edit, the counter shows the current character count.
		contentEdit.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;
			private CharSequence lastText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				lastText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = s.length();
				try {
					countText.setText(number + "");
				} catch (Exception e) {
					Log.e("info", "set number error!");
				}
				/** 得到光标开始和结束位置 */
				selectionStart = contentEdit.getSelectionStart();
				selectionEnd = contentEdit.getSelectionEnd();

			}
		});
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.image_meta_widget:
			Log.i(TAG, "添加图片按钮被点击。。。");
			hideKeyboard();
			showPickerPopup();
			break;
		case R.id.candicine_complete_button:
			Log.i(TAG, "详情完成按钮被点击。。。");
			submitContent();
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera file name, which onActivityResult needs to find the photo.
		outState.putString("pendingPhotoName", pendingPhotoName);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String name = savedInstanceState.getString("pendingPhotoName");
		// A null saved value leaves the current static name in place.
		if (name != null) {
			pendingPhotoName = name;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				String imagePath = null;
				// A URI with an authority is resolved through the MediaStore DATA column to a file
				// path; a URI without one, such as a file URI, gives its path directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = context.getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						CommonUtils.showToast(context, "图片没找到");
						return;
					}
					// An empty cursor is closed before returning so it is not left open.
					if (!cursor.moveToFirst()) {
						cursor.close();
						CommonUtils.showToast(context, "图片没找到");
						return;
					}
					imagePath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Log.i(TAG, "path=" + imagePath);
					Intent intent = new Intent(context,
							ImageUploadActivity.class);
					intent.putExtra("path", imagePath);
					// Both branches send the same extras; only the way the path is found differs.
					intent.putExtra("type", "info_content");
					startActivityForResult(intent, REQUEST_UPLOAD);
				} else {
					imagePath = uri.getPath();
					Log.i(TAG, "path=" + imagePath);
					Intent intent = new Intent(context,
							ImageUploadActivity.class);
					intent.putExtra("path", imagePath);
					intent.putExtra("type", "info_content");
					startActivityForResult(intent, REQUEST_UPLOAD);
				}

			}
		} else if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
			// The camera was told to write to this file, so the path is rebuilt from
			// pendingPhotoName instead of being read from the result Intent.
			File file = new File(screenshotDir, pendingPhotoName);
			// 上传照片
			Intent intent = new Intent(context, ImageUploadActivity.class);
			intent.putExtra("path", file.getAbsolutePath());
			intent.putExtra("type", "info_content");
			startActivityForResult(intent, REQUEST_UPLOAD);

		} else if (requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK) {
			if (data != null) {
				// The local path is used only for the preview; the URL is what gets added to
				// imageUrls and submitted.
				String imagePath = data.getStringExtra("imagePath");
				final String imageUrl = data.getStringExtra("imageUrl");
				Log.i(TAG, "图片本地路径:" + imagePath + "图片URL:" + imageUrl);
				imageUrls.add(imageUrl);

				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final FrameLayout widget = (FrameLayout) layoutInflater
						.inflate(R.layout.image_meta_widget, null);
				ImageView preViewImage = (ImageView) widget
						.findViewById(R.id.preview_photo);
				// Decodes the whole file; previewBitmap holds only the latest upload's bitmap.
				previewBitmap = BitmapFactory.decodeFile(imagePath);
				preViewImage.setImageBitmap(previewBitmap);
				ImageView removeButton = (ImageView) widget
						.findViewById(R.id.delete_photo);
				removeButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						previewLayout.removeView(widget);
						imageUrls.remove(imageUrl);
					}
				});
				previewLayout.addView(widget);
			}
		}
	}

	/**
	 * 弹出照片选择框
	 */
	private void showPickerPopup() {
		// A new popup is built on each tap; the listener reads pickerPopup to dismiss it.
		pickerPopup = new PhotoPickPopup(this, new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_takephoto:
					pickerPopup.dismissIfShowing();
					// 拍照
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						try {
							pendingPhotoName = "";
							long timestamp = new Date().getTime();
							// The name is the current time in milliseconds plus ".png", giving
							// each capture its own file.
							pendingPhotoName = String.valueOf(timestamp)
									+ ".png";
							// The directory must exist before the camera app writes into it.
							if (!screenshotDir.exists()) {
								screenshotDir.mkdirs();
							}
							Intent cameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							Uri mUri = Uri.fromFile(new File(screenshotDir,
									pendingPhotoName));
							cameraIntent.putExtra("orientation", 0);
							// EXTRA_OUTPUT makes the camera save the full image to this file,
							// which the REQUEST_CAPTURE branch then uploads.
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
							startActivityForResult(cameraIntent, REQUEST_CAPTURE);
						} catch (ActivityNotFoundException e) {
							CommonUtils.showToast(context, "没有可用的相机");
						}
					}
					break;
				case R.id.ll_gallery:
					pickerPopup.dismissIfShowing();
					// 选择图片
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, REQUEST_PICK_IMAGE);
					break;
				}
			}
		});
		// Shown directly below the title bar.
		pickerPopup.showAsDropDown(titleBar, 0, 0);
	}

	private void submitContent() {
		// Images come first in one paragraph, then one paragraph per text line: urls ["u1","u2"]
		// and text "hi\nyo" give "<p>[img]u1[/img][img]u2[/img]</p><p>hi</p><p>yo</p>".
		StringBuffer content = new StringBuffer();
		// 发送图片
		if (imageUrls.size() > 0) {
			content.append("<p>");
			for (String url : imageUrls) {
				content.append("[img]");
				content.append(url);
				content.append("[/img]");
			}
			content.append("</p>");
		}
		String text = contentEdit.getText().toString();
		// split drops trailing empty strings, so "a\n" gives one paragraph, while empty text gives
		// [""] and so a single "<p></p>".
		String[] sendTexts = text.split("\n");
		// 发送文本内容
		for (String sendText : sendTexts) {
			content.append("<p>");
			content.append(sendText);
			content.append("</p>");
		}
		Intent i = new Intent();
		String result = content.toString();
		Log.i(TAG, "content:" + result);
		i.putExtra("content", result);
		i.putExtra("filedName", fieldName);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// peekDecorView returns null when no decor view exists yet, and the keyboard is then left
		// alone.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
