/*
 * Builds a checkbox form field from a JSON field description. The constructor copies the
 * description's keys into the inherited MetaWidget fields plus four checkbox-specific ones.
 * initView inflates the checkbox, labels it with filedCName and tags it with filedName. The
 * checkbox's listener keeps widgetValue in step with the checked state, and getWidgetValue returns
 * that value as it stands.
 */
package com.ju51.fuwu.bean.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jwy.ju51.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckboxMetaWidget extends MetaWidget {
	private static final long serialVersionUID = -5426240996441951891L;
	// 绑定源
	public String bindSource;
	// 默认值
	public String defaultValue;
	// 是否显示到列表
	public String isListShow;
	// 数据类型：
	public String dataType;
	
	private CheckBox checkBox;

	/**
	 * Parses the description, then presets widgetValue, which getWidgetValue returns until the
	 * checkbox is toggled.
	 */
	public CheckboxMetaWidget(Context context, JSONObject widget,
			int viewIdNum, String value) {
		this(context, widget, viewIdNum);
		this.widgetValue = value;
		
	}
	
	
	public CheckboxMetaWidget(Context context, JSONObject widget, int viewIdNum) {
		super(context);
		// All keys are read in one try block, so if one getter throws, for example getBoolean on a
		// non-boolean isRequired, the exception is printed and every later field keeps its
		// default.
		try {
			viewid = viewIdNum;
			fieldType = widget.has("fieldType") ? widget.getString("fieldType")
					: null;
			filedCName = widget.has("filedCName") ? widget
					.getString("filedCName") : null;
			filedName = widget.has("filedName") ? widget.getString("filedName")
					: null;
			// Missing boolean keys fall back to false; missing string keys to null.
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
			// Unlike the editor, image and input widgets, this one also reads bindSource,
			// defaultValue, isListShow and dataType; defaultValue is what a checked box reports.
			bindSource = widget.has("bindSource") ? widget.getString("bindSource")
					: null;
			defaultValue = widget.has("defaultValue") ? widget.getString("defaultValue")
					: null;
			isListShow = widget.has("isListShow") ? widget.getString("isListShow")
					: null;
			dataType = widget.has("dataType") ? widget.getString("dataType")
					: null;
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
	                .inflate(R.layout.checkbox_meta_widget, null);
		checkBox = (CheckBox) contentview.findViewById(R.id.checkbox_meta_widget);
		checkBox.setText(this.filedCName);
		checkBox.setTag(this.filedName);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("CheckboxMetaWidget", "isChecked:"+isChecked);
				// Checking the box sets widgetValue to defaultValue. Unchecking clears it.
				if (isChecked) {
					widgetValue = defaultValue;
				} else {
					widgetValue = null;
				}
				
			}
		});
		return contentview;
	}
	
	/**
	 * Requires initView to have run, since checkBox is assigned there; if the box was unchecked,
	 * the listener fires and widgetValue becomes defaultValue.
	 */
	public void Checked(){
		
		checkBox.setChecked(true);
	}

	@Override
	public void customView() {
		
	}

	@Override
	public void setWidgetValue() {
		
	}



	/**
	 * Returns null while unchecked, defaultValue once checked, or the constructor's value before
	 * any toggle.
	 */
	@Override
	public String getWidgetValue() {
		return widgetValue;
	}

	

}
