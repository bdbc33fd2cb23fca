/*
 * Parses the common attributes of a map field from JSON into the inherited MetaWidget fields, so
 * the field can sit in a WidgetGroup with the other widgets. Its view method creates no view, and
 * its value method reports null.
 */
package com.ju51.fuwu.bean.widget;

import android.content.Context;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图控件
 * 
 */
public class MapMetaWidget extends MetaWidget {

	private static final long serialVersionUID = 7539245048105367947L;

	/**
	 * A missing key defaults to null or false. A JSONException stops parsing at the failing key
	 * and is only printed, leaving the remaining fields at their defaults.
	 */
	public MapMetaWidget(Context context, JSONObject widget, int id) {
		super(context);
		try {
			this.viewid = id;
			fieldType = widget.has("fieldType") ? widget.getString("fieldType") : null;
			filedCName = widget.has("filedCName") ? widget.getString("filedCName") : null;
			filedName = widget.has("filedName") ? widget.getString("filedName") : null;
			isRequired = widget.has("isRequired") ? widget.getBoolean("isRequired") : false;
			groupId = widget.has("groupId") ? widget.getString("groupId") : null;
			groupSort = widget.has("groupSort") ? widget.getString("groupSort") : null;
			indexTag = widget.has("indexTag") ? widget.getString("indexTag") : null;
			isIndex = widget.has("isIndex") ? widget.getBoolean("isIndex") : false;
			length = widget.has("length") ? widget.getString("length") : null;
			role = widget.has("role") ? widget.getString("role") : null;
			validateRule = widget.has("validateRule") ? widget.getString("validateRule") : null;
			valueRule = widget.has("valueRule") ? widget.getString("valueRule") : null;
			styleClass = widget.has("styleClass") ? widget.getString("styleClass") : null;
			isShow = widget.has("isShow") ? widget.getBoolean("isShow") : false;
			componentName = widget.has("componentName") ? widget.getString("componentName") : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the JSON first, then keeps the supplied initial value in widgetValue.
	 */
	public MapMetaWidget(Context context, JSONObject control, int viewId, String widgetValue) {
		this(context, control, viewId);
		this.widgetValue = widgetValue;
	}

	@Override
	public View initView(Context context) {
		//TODO 地图控件实现
		return null;
	}

	@Override
	public void customView() {

	}

	@Override
	public String getWidgetValue() {
		// Returns null regardless of any widgetValue set by the constructor.
		return null;
	}

	@Override
	public void setWidgetValue() {

	}

}
