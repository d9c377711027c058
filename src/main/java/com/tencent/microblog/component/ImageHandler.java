package com.tencent.microblog.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.microblog.graphics.GifDrawable;

/**
 * Brings the GIF decoded by ImageLoadTask to its ExtImageView on the UI thread (message 1, the
 * animation or null when it could not be decoded; the still picture then stays).
 */
class ImageHandler extends Handler {
    final ExtImageView view;

    ImageHandler(ExtImageView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (msg.obj != null) {
                view.animationPlayer = (GifDrawable) msg.obj;
                view.imageView.setImageDrawable(view.animationPlayer);
            }
            view.loading = false;
            view.onLoadFinished();
        }
    }
}
