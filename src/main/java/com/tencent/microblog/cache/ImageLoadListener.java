/*
 * Callback run through the holder's handler when a load succeeds or fails.
 */
package com.tencent.microblog.cache;

public abstract interface ImageLoadListener {
	public abstract void onImageReady(ImageHolder holder);
}
