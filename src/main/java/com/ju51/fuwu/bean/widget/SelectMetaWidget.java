/*
 * Builds a drop-down choice field from a JSON field description. The constructor parses the common
 * attributes plus the select-specific ones. initView turns valueRule into SelectItem entries,
 * binds them to a Spinner and preselects the entry matching widgetValue. It also installs a
 * listener that writes each chosen entry's value back into widgetValue, which getWidgetValue then
 * returns. The listener shares spinnerItems with initView, so each position the spinner reports
 * indexes directly into that list.
 */
package com.ju51.fuwu.bean.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jwy.ju51.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下拉选择框控件
 * 
 */
public class SelectMetaWidget extends MetaWidget {

	protected static final String TAG = "SelectMetaWidget";
	private static final long serialVersionUID = 3420528127742276142L;
	public String bindSource;// 绑定数据源
	public String isListShow;// 列表显示
	public String defaultValue;// 默认值
	public String dataType;// 数据类型

	/**
	 * The item list is created before parsing, so it exists even when a JSONException cuts parsing
	 * short. Such an exception leaves later fields null or false and is only printed.
	 */
	public SelectMetaWidget(Context context, JSONObject widget, int id) {
		super(context);
		spinnerItems = new ArrayList<>();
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
			bindSource = widget.has("bindSource") ? widget.getString("bindSource") : null;
			defaultValue = widget.has("defaultValue") ? widget.getString("defaultValue") : null;
			isListShow = widget.has("isListShow") ? widget.getString("isListShow") : null;
			dataType = widget.has("dataType") ? widget.getString("dataType") : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses first, then stores the value that initView uses to choose the initial selection.
	 */
	public SelectMetaWidget(Context context, JSONObject control, int viewId, String widgetValue) {
        this(context, control, viewId);
        this.widgetValue = widgetValue;
    }

	List<SelectItem> spinnerItems;

	@Override
	public View initView(Context context) {
		boolean selectionFound = false;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View ll = inflater.inflate(R.layout.select_meta_widget, null);
		Spinner spinner = (Spinner) ll.findViewById(R.id.select_meta_widget);
		// Tagging the spinner with filedName lets code that holds only the view find which field
		// it belongs to.
		spinner.setTag(filedName);

		// 处理取值规则：类型:键,值|键,值|...
		if(valueRule != null) {
			// Example: "t:1,Yes|0,No" splits into "t" and "1,Yes|0,No", giving items with keys 1
			// and 0 and values Yes and No. A rule with no colon, or with more than one, yields no
			// items.
			String[] valueRules = valueRule.split(":");
			if (valueRules != null && valueRules.length == 2) {
				// 第二段为选项列表
				String itemsJsonString = valueRules[1];
				if(itemsJsonString != null) {
					String[] items = itemsJsonString.split("\\|");
					for(int i = 0; i < items.length; i++) {
						String[] keyValueParts = items[i].split(",");
						// An entry without exactly one comma, such as "3" or "a,b,c", is skipped.
						// "1," is skipped too, because split drops the trailing empty string and
						// leaves one part.
						if(keyValueParts == null || keyValueParts.length != 2) continue;
						String key = keyValueParts[0];
						String value = keyValueParts[1];
						SelectItem item = new SelectItem(key, value);
						spinnerItems.add(item);
					}
				}
			}
		}

		// Uses the stored context rather than the parameter, though getWigetView passes the same
		// object. ArrayAdapter displays each entry through SelectItem's toString.
		ArrayAdapter<SelectItem> spinnerAdapter = new ArrayAdapter<SelectItem>(content,
				android.R.layout.simple_spinner_item, spinnerItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		// Each item's getValue is compared with widgetValue, and the first match wins. With no
		// match, the spinner keeps its default position 0.
		if (widgetValue != null && spinnerItems.size() > 0) {
			int position = 0;
			for(int i = 0; i < spinnerItems.size(); i++) {
				SelectItem item = spinnerItems.get(i);
				if(widgetValue.equals(item.getValue())) {
					position = i;
					selectionFound = true;
					break;
				}
			}
			if(selectionFound) spinner.setSelection(position);
		}
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes spinnerItems because the adapter was built on that same
				// list.
				SelectItem item = spinnerItems.get(position);
				String value = item.getValue();
				Log.i(TAG, "选中的值为:" + value);
				widgetValue = value;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return ll;
	}

	@Override
	public void customView() {}

	@Override
	public String getWidgetValue() {
		return widgetValue;
	}

	@Override
	public void setWidgetValue() {
	}

}
