/*
 * Builds an image form field from a JSON field description and lets the user supply a photo.
 * initView returns a view that, when tapped, opens a PhotoPickPopup under the activity's
 * title_sendmsg view. The popup's two entries either start the camera, writing to a timestamped
 * PNG under ju51/images/screenshots on external storage, or open the gallery picker. Both use
 * startActivityForResult, so the result arrives in the hosting activity's onActivityResult with
 * request code 6 or 5, not in this class.
 */
package com.ju51.fuwu.bean.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.view.popup.PhotoPickPopup;
import com.jwy.ju51.R;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMataWidget extends MetaWidget {

	public static final String IMAGE_PATH = "ju51";
	// 拍照图片
	private static final int FLAG_CHOOSE_PHONE = 6;
	/**
	 * Static, so every instance shares it: each camera launch overwrites the name of the file the
	 * last capture was written to.
	 */
	private static String localTempImageFileName = "";
	// 选择图片
	private static final int FLAG_CHOOSE_IMG = 5;
	/**
	 * Resolved once at class load: external storage root, its ju51 folder, and images/screenshots
	 * inside that, where camera captures are saved.
	 */
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	/**
	 * Replaced with a new popup on each tap; the click handler dismisses the current one.
	 */
	private PhotoPickPopup photoPopup;
	
	private static final long serialVersionUID = 2494058937383755825L;

	public ImageMataWidget(Context context, JSONObject widget,
			int viewIdNum, String value) {
		this(context, widget, viewIdNum);
		this.widgetValue = value;
		
	}
	
	public ImageMataWidget(Context context, JSONObject widget, int viewIdNum) {
		super(context);
		try {
			viewid = viewIdNum;
			fieldType = widget.has("fieldType") ? widget.getString("fieldType")
					: null;
			
			
			filedCName = widget.has("filedCName") ? widget
					.getString("filedCName") : null;
			filedName = widget.has("filedName") ? widget.getString("filedName")
					: null;
			isRequired = widget.has("isRequired") ? widget
					.getBoolean("isRequired") : false;
			groupId = widget.has("groupId") ? widget.getString("groupId")
					: null;
			groupSort = widget.has("groupSort") ? widget
					.getString("groupSort") : null;
			indexTag = widget.has("indexTag") ? widget.getString("indexTag")
					: null;
			isIndex = widget.has("isIndex") ? widget.getBoolean("isIndex")
					: false;
			length = widget.has("length") ? widget.getString("length") : null;
			role = widget.has("role") ? widget.getString("role")
					: null;
			validateRule = widget.has("validateRule") ? widget
					.getString("validateRule") : null;
			valueRule = widget.has("valueRule") ? widget.getString("valueRule")
					: null;
			styleClass = widget.has("styleClass") ? widget
					.getString("styleClass") : null;
			isShow = widget.has("isShow") ? widget.getBoolean("isShow")
					: false;
					
			componentName = widget.has("componentName") ? widget
					.getString("componentName") : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View initView(Context context) {
		// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		View contentview=((LayoutInflater) context.getSystemService
				(context.LAYOUT_INFLATER_SERVICE))
	                .inflate(R.layout.image_meta_widget, null);
		
		contentview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPhotoPopup();
			}
		});
		
		return contentview;
	}

	@Override
	public void customView() {
	}

	@Override
	public void setWidgetValue() {
		
	}

	@Override
	public String getWidgetValue() {
		return null;
	}
	
	/**
	 * content is cast to Activity here and below, so the widget must be created with an Activity
	 * context or the tap throws ClassCastException.
	 */
	private void showPhotoPopup() {
		photoPopup = new PhotoPickPopup((Activity) content,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.ll_takephoto:// 点击拍照
							photoPopup.dismissIfShowing();
							// If external storage is not mounted, the popup just closes and no
							// camera is launched.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {

								try {
									localTempImageFileName = "";
									// Names the file after the current time in milliseconds, so a
									// clock reading of 1500 would give 1500.png.
									localTempImageFileName = String
											.valueOf((new Date()).getTime())
											+ ".png";
									File filePath = FILE_PIC_SCREENSHOT;

									// Creates the screenshots folder tree on first use.
									if (!filePath.exists()) {
										filePath.mkdirs();

									}
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									File f = new File(filePath,
											localTempImageFileName);
									Uri u = Uri.fromFile(f);
									intent.putExtra("orientation", 0);
									// EXTRA_OUTPUT asks the camera app to write the full image to
									// this file rather than return a thumbnail.
									intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
									((Activity) content).startActivityForResult(intent, FLAG_CHOOSE_PHONE);
								} catch (ActivityNotFoundException e) {
									// No app handles image capture.
									CommonUtils.showToast(content, "没有可用的相机");
								}

							}
							break;
						case R.id.ll_gallery:// 点击从相册中选取

							photoPopup.dismissIfShowing();

							// The gallery branch skips the storage check and asks for any image
							// type.
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_PICK);
							intent.setType("image/*");
							((Activity) content).startActivityForResult(intent, FLAG_CHOOSE_IMG);
							break;
						}
					}
				});

		// Anchors the popup below title_sendmsg with no offset; that view must exist in the
		// hosting activity's layout.
		photoPopup.showAsDropDown(((Activity) content)
				.findViewById(R.id.title_sendmsg), 0, 0);
	}
	
	

}
