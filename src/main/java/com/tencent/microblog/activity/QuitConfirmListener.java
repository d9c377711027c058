/*
 * Dialog button handler that exits the whole app through the MicroblogApp singleton; unlike the
 * cancel path, it does not call finish on the activity.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

import com.tencent.microblog.MicroblogApp;

class QuitConfirmListener implements DialogInterface.OnClickListener {

    final QuitActivity activity;
    
    QuitConfirmListener(QuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MicroblogApp.getInstance().exitApp();
    }

}
