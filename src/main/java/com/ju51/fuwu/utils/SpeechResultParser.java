package com.ju51.fuwu.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a speech recognition result {"ws":[{"cw":[{"w":"word"}]},..]}: the first candidate word
 * of each segment, joined. "" on any error.
 */
public class SpeechResultParser {

	public static String parseResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			return "";
		}
		return text.toString();
	}
}
