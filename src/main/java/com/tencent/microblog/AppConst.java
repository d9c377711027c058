package com.tencent.microblog;

/**
 * The app's fixed tables. Emoticons are numbered by their offset from R.drawable.emo_00: the code
 * EMOTICON_TEXTS[i] is shown as the drawable at offset EMOTICON_ICONS[i], and the chat face grid
 * offers the codes in that order.
 */
public interface AppConst {

	/** The text codes of the emoticons; each starts with '/'. */
	String[] EMOTICON_TEXTS = {
			"/e00", "/e01", "/e02", "/e03", "/e04", "/e05", "/e06", "/e07", "/e08", "/e09",
			"/e10", "/e11", "/e12", "/e13", "/e14", "/e15", "/e16", "/e17", "/e18", "/e19",
			"/e20", "/e21", "/e22", "/e23", "/e24", "/e25", "/e26", "/e27", "/e28", "/e29",
			"/e30", "/e31", "/e32", "/e33", "/e34", "/e35", "/e36", "/e37", "/e38", "/e39",
			"/e40", "/e41", "/e42", "/e43", "/e44", "/e45", "/e46", "/e47", "/e48", "/e49",
			"/e50", "/e51", "/e52", "/e53", "/e54", "/e55", "/e56", "/e57", "/e58", "/e59",
			"/e60", "/e61", "/e62", "/e63", "/e64", "/e65", "/e66", "/e67", "/e68", "/e69",
			"/e70", "/e71", "/e72", "/e73", "/e74", "/e75", "/e76", "/e77", "/e78", "/e79",
			"/e80", "/e81", "/e82", "/e83", "/e84", "/e85", "/e86", "/e87", "/e88", "/e89",
			"/e90", "/e91", "/e92", "/e93", "/e94", "/e95", "/e96", "/e97", "/e98", "/e99" };

	/** The drawable offset from R.drawable.emo_00 of each emoticon. */
	int[] EMOTICON_ICONS = {
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
			20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
			40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59,
			60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79,
			80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99 };

	/** Canned texts for the compose screen; none are shipped. */
	String[] PRESET_TEXTS = {};

	/** The preset list wallpapers, by index. */
	int[] WALLPAPER_RES_IDS = { R.drawable.wallpaper_1, R.drawable.wallpaper_2,
			R.drawable.wallpaper_3, R.drawable.wallpaper_4 };

	/** Which part of the profile an update carries; sent as the ordinal. */
	enum State {
		NoChangedInfo, OnlyPhotoInfo, OnlyBasicInfo
	}
}
