package com.tencent.microblog.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin initials for grouping nicknames, looked up with pinyin4j.
 */
public class PinyinUtil {

	private PinyinUtil() {
	}

	/**
	 * The upper-case initial of the first pinyin reading of a Chinese character; any other
	 * character is returned upper-cased.
	 */
	public static char getPinyinInitial(char c) {
		String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
		if (readings != null && readings.length > 0 && readings[0].length() > 0) {
			return Character.toUpperCase(readings[0].charAt(0));
		}
		return Character.toUpperCase(c);
	}
}
