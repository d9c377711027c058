package com.tencent.microblog.component;

import android.graphics.Bitmap;

import com.tencent.microblog.cache.ImageHolder;
import com.tencent.microblog.cache.ImageLoadListener;
import com.tencent.microblog.manager.ImageLoader;

/**
 * Result of an ExtImageView picture load: a GIF goes on to be decoded as an animation, any other
 * picture is shown at once; a failure, or a still picture at size type 1, leaves it not loaded.
 */
class ImageLoadCallback implements ImageLoadListener {
    final ExtImageView view;

    ImageLoadCallback(ExtImageView view) {
        this.view = view;
    }

    @Override
    public void onImageReady(ImageHolder holder) {
        // The loader keys a picture by its url and size type.
        onResult(holder.isReady() ? holder.getBitmapFor(view.url + "/" + view.sizeType) : null);
    }

    final void onResult(Bitmap bitmap) {
        // Size type 1 asks for the animation: a still picture doesn't count as loaded there, and
        // the size type 0 load that follows remains (the listener hears: no success, more remains).
        boolean still = view.sizeType == 1 && bitmap != null && ImageLoader.getImageFormat(view.url) == 2;
        view.loaded = bitmap != null && !still;
        view.failed = !view.loaded && view.sizeType == 1;
        if (bitmap != null) {
            view.imageView.setImageBitmap(bitmap);
            if (ImageLoader.getImageFormat(view.url) == 0) {
                view.loadAsync();
                return;
            }
        }
        view.loading = false;
        view.onLoadFinished();
    }
}
