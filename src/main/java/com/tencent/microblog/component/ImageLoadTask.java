package com.tencent.microblog.component;

import com.tencent.microblog.cache.PictureCache;
import com.tencent.microblog.graphics.GifDrawable;

import java.io.FileInputStream;

/**
 * Decodes the GIF file of an ExtImageView off the UI thread and hands the animation (or null) to
 * the view's handler.
 */
class ImageLoadTask implements Runnable {
    /** Largest frame buffer decoded, in bytes. */
    private static final int MAX_BUF_LEN = 4 * 1024 * 1024;

    final ExtImageView view;

    ImageLoadTask(ExtImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        GifDrawable drawable = null;
        try {
            drawable = new GifDrawable(new FileInputStream(PictureCache.getPicturePath(view.url)),
                    view.getWidth(), view.getHeight(), MAX_BUF_LEN);
        } catch (Exception e) {
            drawable = null;
        }
        view.handler.obtainMessage(1, drawable).sendToTarget();
    }
}
