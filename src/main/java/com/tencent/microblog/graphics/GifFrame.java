/*
 * One decoded GIF frame: its bitmap, its delay and a link to the next frame.
 */
package com.tencent.microblog.graphics;

import android.graphics.Bitmap;

/**
 * Gif的单帧
 * 
 *
 */
public class GifFrame {

	public GifFrame(Bitmap im, int del) {
		bitmap = im;
		delay = del;
	}

	public Bitmap bitmap;
	public int delay;
	public GifFrame next = null;
}
