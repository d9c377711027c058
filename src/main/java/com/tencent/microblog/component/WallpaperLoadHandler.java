/*
 * Applies a loaded wallpaper. For message 0 it decodes the image at the path in obj and scales it
 * within 120 by 160. It then stores the image in the matching self wallpaper slot, saves the list,
 * and refreshes the selection and display.
 */
package com.tencent.microblog.component;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.utils.Utils;

class WallpaperLoadHandler extends Handler {
	final ListWallpaperView wallpaperView;
	
	WallpaperLoadHandler(ListWallpaperView view) {
		wallpaperView = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		final ListWallpaperView wp = wallpaperView;
		// the first four slots are not self wallpapers
		final int index = msg.arg1 - 4;
		if (index < 0) {
			return;
		}
		switch (msg.what) {
			case 0: {
				final String PATH = (String) msg.obj;
				Bitmap wallpaper = Utils.scaleBitmapWithin(Utils.decodeSampledBitmap(PATH), 120, 160);
				wp.selfWallpapers[index].setBitmap(wallpaper);
				wp.selfWallpapers[index].setPath(PATH);
				wp.saveSelfWallpaperList();
				wp.refreshSelection(msg.arg1);
				wp.refreshSelfWallpapers();
				break;
			}
		}
	}
}
