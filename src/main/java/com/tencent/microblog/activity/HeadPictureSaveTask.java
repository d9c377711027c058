/*
 * Runnable that saves the editor's bitmap to the gallery; the bitmap field is read when run
 * executes, not when the task is built.
 */
package com.tencent.microblog.activity;

import android.graphics.Bitmap;

import com.tencent.microblog.utils.Utils;

class HeadPictureSaveTask implements Runnable {

    final HeadPictureEdit editor;
    
    HeadPictureSaveTask(HeadPictureEdit editor) {
        this.editor = editor;
    }
    
    @Override
    public void run() {
        Bitmap bitmap = editor.bitmap;
        Utils.saveImageToGallery(editor, bitmap);
    }
}
