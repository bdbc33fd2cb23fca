/*
 * Turns a JSON field description into a read-only label. The constructor copies the common
 * attributes into the inherited MetaWidget fields. initView, called through getWigetView, inflates
 * a layout and shows filedCName, spacing out two- or three-character names with non-breaking
 * spaces. The value reported back is the label's displayed text, which exists only once initView
 * has run.
 */
package com.ju51.fuwu.bean.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jwy.ju51.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签控件
 * 
 */
public class LabelMetaWidget extends MetaWidget {

	private static final long serialVersionUID = 5396379613859420283L;
	public String defaultValue;// 默认值
	public String hint;// 提示信息
	public String dataType;// 数据类型
	public String bindSource;// 绑定数据源
	public String isListShow;// 列表显示

	private TextView labelTextView;

	/**
	 * Each attribute is read only when its key is present; an absent key leaves a string null and
	 * a boolean false. A JSONException, for example a value of the wrong type, stops parsing at
	 * that key, so later attributes keep their defaults, and the error is only printed.
	 */
	public LabelMetaWidget(Context context, JSONObject widget, int id) {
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
	 * Stores the initial value after the three-argument constructor has parsed the JSON; this
	 * widget never displays it.
	 */
	public LabelMetaWidget(Context context, JSONObject control, int viewId, String widgetValue) {
		this(context, control, viewId);
		this.widgetValue = widgetValue;
	}

	@Override
	public View initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so the caller must add the returned view to its
		// own container.
		View ll = inflater.inflate(R.layout.label_meta_widget, null);
		labelTextView = (TextView) ll.findViewById(R.id.label_meta_widget_textview);

		// 两字或三字的标签在字间插入不换行空格，使其与长标签对齐
		if(filedCName != null && filedCName.length() == 2) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < filedCName.length(); i++) {
				sb.append(filedCName.charAt(i));
				if(i != filedCName.length() - 1) sb.append("\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0");
			}
			labelTextView.setText(sb.toString());
		} else if(filedCName != null && filedCName.length() == 3) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < filedCName.length(); i++) {
				sb.append(filedCName.charAt(i));
				if (i != filedCName.length() - 1) sb.append("\u00a0\u00a0\u00a0");
			}
			labelTextView.setText(sb.toString());
		} else {
			labelTextView.setText(filedCName);
		}


		return ll;
	}

	@Override
	public void customView() {}

	@Override
	public String getWidgetValue() {
		// Before initView has run there is no text view, so null is returned.
		if(labelTextView == null) {
			return null;
		}
		// The returned text includes any padding spaces that initView inserted.
		return this.labelTextView.getText().toString();
	}

	@Override
	public void setWidgetValue() {
	}

}
