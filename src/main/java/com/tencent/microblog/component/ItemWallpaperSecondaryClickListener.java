/*
 * Click listener bound to one ItemWallpaper; every click calls its requestDelete, whichever view
 * was clicked.
 */
package com.tencent.microblog.component;

import android.view.View;

class ItemWallpaperSecondaryClickListener implements View.OnClickListener {
	final ItemWallpaper wallpaper;
	
	ItemWallpaperSecondaryClickListener(ItemWallpaper ref) {
		wallpaper = ref;
	}
	
	@Override
	public void onClick(View v) {
		wallpaper.requestDelete();
	}

}
