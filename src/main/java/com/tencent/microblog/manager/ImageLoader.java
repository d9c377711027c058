/*
 * Static front to a lazily fetched PictureCache. Each loadBitmap overload fills in defaults and
 * ends in PictureCache.load, returning null at once for a null ImageView. getImageFormat inspects
 * the locally cached file for a picture URL, and the last two helpers pass straight through to the
 * cache's lookup methods.
 */
package com.tencent.microblog.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.microblog.cache.ImageLoadListener;
import com.tencent.microblog.cache.PictureCache;
import com.tencent.microblog.cache.PictureSlot;
import com.tencent.qqservice.sub.microblog.MicroblogService;

import java.io.FileInputStream;
import java.io.IOException;

public class ImageLoader {

    /**
     * Shared by all calls; set on the first getCache from the MicroblogService instance and reused
     * after that.
     */
    private static PictureCache cache = null;

    // 0 = GIF, 2 = other image, 1 = file could not be read
    public static int getImageFormat(String pictureUrl) {
        FileInputStream in = null;
        try {
            String real = PictureCache.getLocalPath(pictureUrl);
            in = new FileInputStream(real);
            byte[] head = new byte[6];
            // If fewer than six bytes are read, the result is 2. The header match ignores case, so
            // a lowercase "gif" header also returns 0.
            if (6 == in.read(head, 0, 6)) {
                String code = new String(head);
                if (code.toUpperCase().startsWith("GIF")) {
                    return 0;
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        } catch (IOException e) {
            return 1;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap loadBitmap(ImageView imageView, String pictureUrl) {
        // Chain: no listener, then isCircle false, then defaultId 0, ending in a load with degrees
        // 0.0 and flag 0.
        return loadBitmap(imageView, pictureUrl, null);
    }
    
    public static Bitmap loadBitmap(ImageView imageViewm, String pictureUrl, float degress, int flag) {
    	if (imageViewm == null) {
            return null;
        } else {
            PictureCache cache = getCache();
            // Same cache.load call as the listener variant, but with the caller's degrees and flag
            // and with no listener, no circle and default id 0.
            return cache.load(imageViewm, false, 1, pictureUrl, degress, flag, null, false, 0);
        }
    }

    public static Bitmap loadBitmap(ImageView imageViewm, String pictureUrl, ImageLoadListener listener) {
        return loadBitmap(imageViewm, pictureUrl, listener, false);
    }

    public static Bitmap loadBitmap(ImageView imageViewm, String pictureUrl, ImageLoadListener listener, boolean isCircle) {
        return loadBitmap(imageViewm, pictureUrl, listener, isCircle, 0);
    }

    public static Bitmap loadBitmap(ImageView imageViewm, String pictureUrl, ImageLoadListener listener, boolean isCircle, int defaultId) {
        if (imageViewm == null) {
            return null;
        } else {
            PictureCache cache = getCache();
            return cache.load(imageViewm, false, 1, pictureUrl, 0.0F, 0, listener, isCircle, defaultId);
        }
    }

    private static PictureCache getCache() {
        if (cache == null) {
            Context cxt = MicroblogService.getInstance();
            cache = PictureCache.getInstance(cxt);
        }
        return cache;
    }

    /**
     * Unlike loadBitmap, neither lookup checks imageView for null; both pass it straight to the
     * cache.
     */
    public static Bitmap getCachedBitmap(ImageView imageView, String pictureUrl) {
        PictureCache pictureCache = getCache();
        return pictureCache.getCachedBitmap(imageView, pictureUrl);
    }

    public static PictureSlot getPictureRequest(ImageView imageView, String pictureUrl) {
        PictureCache pictureCache = getCache();
        return pictureCache.getPictureSlot(imageView, pictureUrl);
    }
}
