package com.ju51.fuwu.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON binding onto the beans' public fields (Gson). Field names are the JSON names.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static String toJson2(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * Null for null, empty or malformed JSON; never throws.
	 */
	public static <T> T fromJson2(String json, Class<T> cls) {
		try {
			return GSON.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static <T> T parse(String json, Class<T> cls) {
		return fromJson2(json, cls);
	}

	/**
	 * A JSON array of cls. Null or empty input gives an empty list; malformed input throws an
	 * unchecked exception.
	 */
	public static <T> List<T> fromJsonPublicContentList(String jsonArray, Class<T> cls) {
		List<T> list = GSON.fromJson(jsonArray, TypeToken.getParameterized(List.class, cls).getType());
		return list == null ? new ArrayList<T>() : list;
	}

	public static <T> List<T> parseList(String jsonArray, Class<T> cls) {
		return fromJsonPublicContentList(jsonArray, cls);
	}

	/**
	 * The top-level members as text: a number 200 reads "200", an object its JSON, a null member
	 * "". Malformed input gives an empty map.
	 */
	public static Map<String, String> fromJsonMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, object.isNull(key) ? "" : object.optString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
