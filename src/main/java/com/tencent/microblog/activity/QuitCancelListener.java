/*
 * Dialog button handler that only finishes the activity and leaves the app running, unlike the
 * confirm button, which exits.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class QuitCancelListener implements DialogInterface.OnClickListener {

    final QuitActivity activity;
    
    QuitCancelListener(QuitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
