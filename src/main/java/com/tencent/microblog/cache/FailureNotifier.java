/*
 * Runnable posted on a failed load that marks the holder not ready, drops its bitmap and notifies
 * any listener.
 */
package com.tencent.microblog.cache;

class FailureNotifier implements Runnable {
	final ImageHolder holder;

	FailureNotifier(ImageHolder holder) {
		this.holder = holder;
	}

	public void run() {
		this.holder.ready = false;
		this.holder.bitmap = null;
		if (this.holder.listener != null)
			this.holder.listener.onImageReady(this.holder);
	}
}
