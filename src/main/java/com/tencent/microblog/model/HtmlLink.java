/*
 * Link text and URL that toString writes into an HTML anchor tag.
 */
package com.tencent.microblog.model;

public class HtmlLink {
	public String text;
	public String url;

	@Override
	public String toString() {
        return "<a href=\"" + url + "\">" + text + "</a>";
	}
}
