/*
 * Builds a single radio button from a JSON field description. The constructor copies the common
 * attributes plus bindSource, defaultValue, isListShow and dataType into fields. initView, run
 * through getWigetView, inflates a RadioButton labelled with filedCName and gives it viewid as its
 * Android view id. The widget keeps no selection state, and getWidgetValue returns null.
 */
package com.ju51.fuwu.bean.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.jwy.ju51.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单选按钮控件
 * 
 */
public class RadioMetaWidget extends MetaWidget {

	private static final long serialVersionUID = -1020316760156935055L;

	public String dataType;//数据类型
	public String bindSource;//绑定数据源
	public String isListShow;//列表显示
	public String defaultValue;//默认值

    /**
     * An absent key leaves a string null and a boolean false. A JSONException, for example a
     * non-boolean under isRequired, stops parsing at that key, leaves later fields at their
     * defaults and is only printed.
     */
    public RadioMetaWidget(Context context, JSONObject dictField, int id) {
		super(context);
		try {
            this.viewid = id;
            fieldType = dictField.has("fieldType") ? dictField.getString("fieldType") : null;
            filedCName = dictField.has("filedCName") ? dictField.getString("filedCName") : null;
            filedName = dictField.has("filedName") ? dictField.getString("filedName") : null;
            isRequired = dictField.has("isRequired") ? dictField.getBoolean("isRequired") : false;
            groupId = dictField.has("groupId") ? dictField.getString("groupId") : null;
            groupSort = dictField.has("groupSort") ? dictField.getString("groupSort") : null;
            indexTag = dictField.has("indexTag") ? dictField.getString("indexTag") : null;
            isIndex = dictField.has("isIndex") ? dictField.getBoolean("isIndex") : false;
            length = dictField.has("length") ? dictField.getString("length") : null;
            role = dictField.has("role") ? dictField.getString("role") : null;
            validateRule = dictField.has("validateRule") ? dictField.getString("validateRule") : null;
            valueRule = dictField.has("valueRule") ? dictField.getString("valueRule") : null;
            styleClass = dictField.has("styleClass") ? dictField.getString("styleClass") : null;
            isShow = dictField.has("isShow") ? dictField.getBoolean("isShow") : false;
			componentName = dictField.has("componentName") ? dictField.getString("componentName") : null;
            bindSource = dictField.has("bindSource") ? dictField.getString("bindSource") : null;
			defaultValue = dictField.has("defaultValue") ? dictField.getString("defaultValue") : null;
			isListShow = dictField.has("isListShow") ? dictField.getString("isListShow") : null;
			dataType = dictField.has("dataType") ? dictField.getString("dataType") : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates parsing to the three-argument constructor, then records the initial value.
	 */
	public RadioMetaWidget(Context context, JSONObject dictField, int id, String widgetValue) {
        this(context, dictField, id);
        this.widgetValue = widgetValue;
    }

	@Override
	public View initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout's root must itself be a RadioButton or this cast fails. It is inflated
		// without a parent, so the caller attaches it.
		RadioButton rb = (RadioButton) inflater.inflate(R.layout.radio_meta_widget, null);
		// Using viewid as the view id lets a surrounding radio group report the checked button by
		// that number, so ids need to be distinct among sibling buttons.
		rb.setId(viewid);
		rb.setText(filedCName);

		return rb;
	}

	@Override
	public void customView() {}

	@Override
	public String getWidgetValue() {
		return null;
	}

	@Override
	public void setWidgetValue() {
		
	}
}
