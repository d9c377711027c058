/*
 * Orders TextOptions by the index at which the keyword first appears in their text, ignoring case
 * on both sides. A text without the keyword has index -1 and sorts before every match. For the
 * keyword "ab", "abc" (0) comes before "xab" (1).
 */
package com.tencent.microblog.adapter;

import com.tencent.microblog.model.TextOption;

import java.util.Comparator;

class MatchPositionComparator implements Comparator {

	final TopicSelectAdapter adapter;
	private String keyword;

	public MatchPositionComparator(TopicSelectAdapter adapter, String keyword) {
		this.adapter = adapter;
		this.keyword = keyword;
	}

	public int compareByMatch(TextOption f1, TextOption f2) {
		String s1 = f1.getText();
		String s2 = f2.getText();

		int i1 = s1.toLowerCase().indexOf(keyword.toLowerCase());
		int i2 = s2.toLowerCase().indexOf(keyword.toLowerCase());

		return i1 - i2;
	}

	public int compare(Object o1, Object o2) {
		return compareByMatch((TextOption) o1, (TextOption) o2);
	}

}
