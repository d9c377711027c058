/*
 * Ties an image view to one request key, kept only as its hash code, and hands results to the UI
 * thread through a handler. updateBitmap and failForKey ignore keys whose hash differs, so a view
 * reused for another key drops stale results. A non-null bitmap posts a BitmapUpdater; a null
 * bitmap or failure posts a FailureNotifier.
 */
package com.tencent.microblog.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

public class ImageHolder {
	boolean ready = true;
	ImageLoadListener listener = null;
	private int keyHash = 0;
	ImageView imageView = null;
	Bitmap bitmap = null;
	private Handler handler = null;

	int displayMode = 0;

	public ImageHolder(ImageView iv, String key, Handler handler,
			ImageLoadListener listener, int mode) {
		imageView = iv;
		keyHash = key.hashCode();
		this.handler = handler;
		this.listener = listener;
		this.displayMode = mode;
	}

	private void postFailure() {
		handler.post(new FailureNotifier(this));
	}

	public void setBitmap(Bitmap bmp) {
		bitmap = bmp;
	}

	public void updateBitmap(Bitmap bmp, String newKey) {
		if (keyHash == newKey.hashCode()) {
			bitmap = bmp;
			if (bmp != null) {
				handler.post(new BitmapUpdater(this, bmp));
			} else {
				postFailure();
			}
		}
	}

	public void failForKey(String newKey) {
		if (keyHash == newKey.hashCode()) {
			postFailure();
		}
	}

	public boolean isReady() {
		return ready;
	}

	public Bitmap getBitmapFor(String newKey) {
		return (keyHash == newKey.hashCode()) ? bitmap : null;
	}

	public void refreshReady() {
		// ready becomes true only while a bitmap is held.
		ready = (bitmap != null);
	}
}
