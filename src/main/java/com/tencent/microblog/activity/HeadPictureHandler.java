/*
 * Handles messages for the picture editor. Codes 0 and 1 both set pickSource to 2, only code 1
 * also shows the local picture, and any other code does nothing.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;

class HeadPictureHandler extends Handler {

    final HeadPictureEdit editor;

    HeadPictureHandler(HeadPictureEdit editor) {
        this.editor = editor;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            case 0:
                editor.pickSource = 2;
                break;

            case 1:
                editor.pickSource = 2;
                editor.showLocalPicture();
                break;

        }
    }
}
