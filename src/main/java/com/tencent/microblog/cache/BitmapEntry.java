/*
 * Pairs a bitmap with its owning picture cache and a timestamp that starts at zero.
 */
package com.tencent.microblog.cache;

import android.graphics.Bitmap;

public class BitmapEntry {
	final PictureCache cache;
	long timestamp;
	Bitmap bitmap;

	BitmapEntry(PictureCache cache, Bitmap bitmap) {
		this.cache = cache;
		this.timestamp = 0L;
		this.bitmap = null;
		this.bitmap = bitmap;
	}
}
