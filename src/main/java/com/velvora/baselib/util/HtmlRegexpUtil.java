package com.velvora.baselib.util;

/**
 * Plain text of an HTML fragment.
 */
public class HtmlRegexpUtil {

	/** Drops every tag, so "<p>a<b>b</b></p>" gives "ab". A null text gives "". */
	public static String filterHtml(String html) {
		return html == null ? "" : html.replaceAll("<[^>]*>", "");
	}
}
