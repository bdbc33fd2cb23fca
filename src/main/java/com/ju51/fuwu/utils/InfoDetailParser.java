package com.ju51.fuwu.utils;

import com.ju51.fuwu.activity.shangjia.ShopsMoreActivity;
import com.ju51.fuwu.bean.InfoDetailContent;

/**
 * Splits rich content ("<p>text</p><p>[img]/a.jpg[/img]</p>") into image paths and paragraphs,
 * with the parser of ShopsMoreActivity. Null content gives empty lists.
 */
public class InfoDetailParser {

	public static InfoDetailContent parseContent(String content) {
		return content == null ? new InfoDetailContent() : ShopsMoreActivity.parseContent(content);
	}
}
