/*
 * Holds the ImageView of one wallpaper cell, outside BaseViewHolder.
 */
package com.tencent.microblog.adapter;

import android.widget.ImageView;

class WallpaperViewHolder {

	final ResetWallpaperAdapter owner;
	ImageView imageView;

	WallpaperViewHolder(ResetWallpaperAdapter owner) {
		this.owner = owner;
	}

}
