/*
 * Mutable per-view state: an image view, a pending GIF drawable and active and loaded flags,
 * starting active and not loaded.
 */
package com.tencent.microblog.cache;

import android.widget.ImageView;

import com.tencent.microblog.graphics.GifDrawable;

public class PictureSlot {
	public boolean active;
	public boolean loaded;
	public GifDrawable pending;
	public ImageView imageView;
	final PictureCache cache;

	public PictureSlot(PictureCache cache) {
		this.cache = cache;
		this.active = true;
		this.loaded = false;
		this.pending = null;
		this.imageView = null;
	}
}
