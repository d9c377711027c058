/*
 * Click listener bound to one ItemWallpaper; every click calls its requestReset, whichever view
 * was clicked.
 */
package com.tencent.microblog.component;

import android.view.View;

class ItemWallpaperInfoClickListener implements View.OnClickListener {
	final ItemWallpaper wallpaper;
	
	ItemWallpaperInfoClickListener(ItemWallpaper ref) {
		wallpaper = ref;
	}
	
	@Override
	public void onClick(View v) {
		wallpaper.requestReset();
	}
}
