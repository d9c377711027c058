/*
 * Holds a bitmap through a soft reference with a size value, so getBitmap returns null once the
 * garbage collector has reclaimed the bitmap.
 */
package com.tencent.microblog.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class BitmapRef {
	final PictureCache cache;
	int size;
	private SoftReference bitmapRef;

	BitmapRef(PictureCache cache, int size, Bitmap bitmap) {
		this.cache = cache;
		this.size = 0;
		this.bitmapRef = null;

		this.size = size;
		this.bitmapRef = new SoftReference(bitmap);
	}

	final Bitmap getBitmap() {
		return (Bitmap) this.bitmapRef.get();
	}
}
