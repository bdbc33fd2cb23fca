/*
 * Builds a text input form field from a JSON field description. The constructor copies the common
 * description keys into the inherited MetaWidget fields. initView inflates an EditText, tags it
 * with filedName, shows the allowed length as a hint and validates the text against validateRule
 * whenever the field loses focus. setWidgetValue pushes a preset value into the EditText and
 * getWidgetValue reads the live text, so both depend on initView having run first.
 */
package com.ju51.fuwu.bean.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ju51.fuwu.activity.ActivityStateException;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.FormatValidator;
import com.jwy.ju51.R;

import org.json.JSONException;
import org.json.JSONObject;

public class InputMetaWidget extends MetaWidget {
	private static final long serialVersionUID = -7766069371154414329L;
	private EditText inputEditText;

	/**
	 * Presets widgetValue, which stays unseen until setWidgetValue copies it into the EditText
	 * after initView.
	 */
	public InputMetaWidget(Context context, JSONObject widget, int viewIdNum, String value) {
		this(context, widget, viewIdNum);
		this.widgetValue = value;
		

	}

	public InputMetaWidget(Context context, JSONObject widget, int viewIdNum) {
		super(context);
		// Any JSONException is printed and ends parsing early, leaving later fields null or false.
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
			groupId = widget.has("groupId") ? widget.getString("groupId") : null;
			groupSort = widget.has("groupSort") ? widget
					.getString("groupSort") : null;
			indexTag = widget.has("indexTag") ? widget.getString("indexTag")
					: null;
			isIndex = widget.has("isIndex") ? widget.getBoolean("isIndex")
					: false;
			length = widget.has("length") ? widget.getString("length") : null;
			role = widget.has("role") ? widget.getString("role") : null;
			validateRule = widget.has("validateRule") ? widget
					.getString("validateRule") : null;
			valueRule = widget.has("valueRule") ? widget
					.getString("valueRule") : null;
			styleClass = widget.has("styleClass") ? widget
					.getString("styleClass") : null;
			isShow = widget.has("isShow") ? widget.getBoolean("isShow") : false;

			componentName = widget.has("componentName") ? widget
					.getString("componentName") : null;
					
					

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public View initView(final Context ctx) {
		// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		View contentview = ((LayoutInflater) ctx
				.getSystemService(ctx.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.input_meta_widget, null);
		inputEditText = (EditText) contentview
				.findViewById(R.id.input_meta_widget);
		inputEditText.setTag(this.filedName);
		// The hint is the length value plus 个字符, so a length of "20" shows 20个字符.
		inputEditText.setHint(length+"个字符");
		
		inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 失去焦点时按校验规则检查输入
				if (inputEditText.hasFocus() == false) {
					// Blank or missing rules skip validation; a failure from FormatValidator
					// arrives as ActivityStateException and is shown as a toast, leaving the text
					// unchanged.
					if (validateRule != null && !"".equals(validateRule.trim())) {
						try {
							FormatValidator.validate(validateRule, inputEditText.getText().toString());
						} catch (ActivityStateException e) {
							CommonUtils.showToast(ctx, e.getMessage());
						}
					}
				}
			}
		});
		
		return contentview;
	}

	@Override
	public void customView() {
	}

	@Override
	public void setWidgetValue() {
		// A null preset leaves whatever text the field already has.
		if (widgetValue != null) {
			inputEditText.setText(widgetValue);
		}
	}


	@Override
	public String getWidgetValue() {
		// Returns null before initView, otherwise the current text, which is an empty string when
		// nothing was typed.
		return inputEditText != null ? inputEditText.getText().toString()
				: null;
	}

	/**
	 * Also makes the cursor visible; does nothing before initView.
	 */
	public void requestFocus() {
		if (inputEditText != null) {
			inputEditText.requestFocus();
			inputEditText.setCursorVisible(true);
		}
	}

}
