/*
 * Callback reporting a WallpaperAction with the list position and ItemWallpaper it concerns.
 */
package com.tencent.microblog.component.wallpaper;

import com.tencent.microblog.component.ItemWallpaper;
import com.tencent.microblog.component.WallpaperAction;

/**
 * 壁纸项的事件侦听器
 * 
 * 
 */
public interface WallpaperListener {
    void onWallpaperAction(WallpaperAction action, int position,
            ItemWallpaper wallpaper);
}
