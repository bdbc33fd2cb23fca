/*
 * Holds parsed form data as groups, each starting as an empty list of MetaWidget fields.
 */
package com.ju51.fuwu.bean.widget;

import com.ju51.fuwu.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class WidgetGroupBean extends BaseBean {

	public List<WidgetGroup> data;

	public static class WidgetGroup {
        public List<MetaWidget> items = new ArrayList<>();
	}
}
