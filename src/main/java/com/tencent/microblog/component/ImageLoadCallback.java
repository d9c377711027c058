package com.tencent.microblog.component;

import android.graphics.Bitmap;

import com.tencent.microblog.cache.ImageHolder;
import com.tencent.microblog.cache.ImageLoadListener;
import com.tencent.microblog.manager.ImageLoader;

/**
 * Result of an ExtImageView picture load: a GIF goes on to be decoded as an animation, any other
 * picture is shown at once; a failure ends the load as failed.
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
        view.loaded = bitmap != null;
        view.failed = bitmap == null;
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
