package com.ju51.fuwu.utils;

/**
 * Search keyword cleaning: only letters (Chinese included) and digits stay, so whitespace or
 * punctuation alone cleans to "". Never returns null.
 */
public class StringUtils {

	public static String clean(String text) {
		return text == null ? "" : text.replaceAll("[^\\p{L}\\p{N}]", "");
	}

	public static String normalize(String text) {
		return clean(text);
	}

	public static String filter(String text) {
		return clean(text);
	}
}
