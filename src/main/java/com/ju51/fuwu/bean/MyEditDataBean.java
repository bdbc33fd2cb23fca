/*
 * Carries a string map in data; the default TreeMap starts empty, keeps keys in sorted order and
 * rejects a null key.
 */
package com.ju51.fuwu.bean;

import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("serial")
public class MyEditDataBean extends BaseBean {

	public Map<String, String> data = new TreeMap<String, String>();
}
