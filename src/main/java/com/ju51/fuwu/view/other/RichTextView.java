package com.ju51.fuwu.view.other;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

/**
 * 显示HTML格式文字的TextView（商家简介）。
 */
public class RichTextView extends TextView {

	public RichTextView(Context context) {
		super(context);
	}

	/** Shows html as styled text; null shows nothing. */
	public void setRichText(String html, BufferType type) {
		setText(html == null ? "" : Html.fromHtml(html), type);
	}
}
