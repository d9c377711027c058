/*
 * Dialog key listener that finishes the activity when Back is pressed; returning false leaves the
 * key unconsumed, so the dialog still handles it too.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class QuitBackKeyListener implements DialogInterface.OnKeyListener {

    final QuitActivity activity;
    
    QuitBackKeyListener(QuitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        return false;
    }
}
