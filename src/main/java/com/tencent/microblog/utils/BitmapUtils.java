package com.tencent.microblog.utils;

import android.graphics.Bitmap;

import com.tencent.qqservice.sub.microblog.cache.CacheListUtil;

/**
 * Bitmap helpers that Utils does not have: scaling by a factor, and rounding the corners of a
 * bitmap drawn at a given size.
 */
public class BitmapUtils {

	private BitmapUtils() {
	}

	public static Bitmap roundCorners(Bitmap bitmap, int width, int height, int radius) {
		return CacheListUtil.roundCorners(Bitmap.createScaledBitmap(bitmap, width, height, true), radius, 0);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true);
	}
}
