/*
 * Orders UserItem objects by nickname using a Chinese-locale Collator, so they sort by that
 * locale's collation rules rather than by raw character codes; compare casts both arguments to
 * UserItem.
 */
package com.tencent.microblog.utils;

import com.tencent.microblog.model.UserItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class UserItemComparator implements Comparator {

	Collator collator = Collator.getInstance(Locale.CHINA);

	public int compareUserItems(UserItem fruit1, UserItem fruit2) {
		return collator.getCollationKey(fruit1.getNickname()).compareTo(
				collator.getCollationKey(fruit2.getNickname()));
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareUserItems((UserItem) obj1, (UserItem) obj2);
	}
}
