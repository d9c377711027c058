/*
 * Click listener bound to one ItemWallpaper; every click calls its requestAdd, whichever view was
 * clicked.
 */
package com.tencent.microblog.component;

import android.view.View;

class ItemWallpaperTertiaryClickListener implements View.OnClickListener {
	final ItemWallpaper wallpaper;
	
	ItemWallpaperTertiaryClickListener(ItemWallpaper ref) {
		wallpaper = ref;
	}
	
	@Override
	public void onClick(View v) {
		wallpaper.requestAdd();
	}
}
