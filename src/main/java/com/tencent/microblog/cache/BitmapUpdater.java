/*
 * Runnable posted to the holder's handler that shows the bitmap in the image view unless display
 * mode is 1, then notifies any listener.
 */
package com.tencent.microblog.cache;

import android.graphics.Bitmap;

class BitmapUpdater implements Runnable {
	final ImageHolder holder;
	final Bitmap bitmap;

	BitmapUpdater(ImageHolder holder, Bitmap bmp) {
		this.holder = holder;
		this.bitmap = bmp;
	}

	public void run() {
		if (this.holder.displayMode != 1) {
			this.holder.imageView.setImageBitmap(this.bitmap);
		}

		if (this.holder.listener != null)
			this.holder.listener.onImageReady(this.holder);
	}
}
