/*
 * Reacts when an image load ends. Only a ready holder makes the picture view fit itself, records
 * the fitted image matrix and hides the progress bar.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.cache.ImageHolder;
import com.tencent.microblog.cache.ImageLoadListener;

class HeadPictureLoadListener implements ImageLoadListener {

    final HeadPictureEdit editor;
    
    HeadPictureLoadListener(HeadPictureEdit editor) {
        this.editor = editor;
    }

    @Override
    public void onImageReady(ImageHolder imageHolder) {
        if (imageHolder.isReady() == true) {
            editor.pictureView.fitToView();
            if (editor.initialMatrix != null) {
                // This copy is taken after fitToView, so initialMatrix holds the fitted state; a
                // null initialMatrix skips only this step.
                editor.initialMatrix.set(editor.pictureView.getImageMatrix());
            }
            editor.progressBar.setVisibility(View.GONE);
        }
    }
}
