/*
 * Builds an editor form field from a JSON field description. The constructor copies the common
 * description keys into the inherited MetaWidget fields, and initView inflates editor_meta_widget
 * and returns it without keeping a reference. getWidgetValue returns null regardless of the view
 * or any preset value.
 */
package com.ju51.fuwu.bean.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jwy.ju51.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorMetaWidget extends MetaWidget {
	private static final long serialVersionUID = 1221229167809814268L;

	/**
	 * Parses the description, then stores the preset value in widgetValue; nothing in this class
	 * reads it back.
	 */
	public EditorMetaWidget(Context context, JSONObject widget,
			int viewIdNum, String value) {
		this(context, widget, viewIdNum);
		this.widgetValue = value;
		
	}
		
	public EditorMetaWidget(Context context, JSONObject widget, int viewIdNum) {
		super(context);
		// A JSONException from any getter is printed and stops parsing, leaving the remaining
		// fields at null or false.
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

	/**
	 * Each call inflates a new view with no parent; the caller must attach it.
	 */
	@Override
	public View initView(Context context) {
		// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		View contentview=((LayoutInflater) context.getSystemService
				(context.LAYOUT_INFLATER_SERVICE))
	                .inflate(R.layout.editor_meta_widget, null);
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

}
