package com.ju51.fuwu.bean.widget;

import java.io.Serializable;

/**
 * One option of a select control, from a valueRule entry "key,value" (a code and its text). The
 * spinner shows the value, which is also what is submitted.
 */
public class SelectItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public SelectItem(String key, String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}

}
