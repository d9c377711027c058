/*
 * Clears the group dialog reference and the dialogPending flag when the dialog closes, so
 * HomeMsgClickListener can open a new one.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class HomeMsgDismissListener implements DialogInterface.OnDismissListener {
    final HomeMsgListActivity activity;

    HomeMsgDismissListener(HomeMsgListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.groupDialog = null;
        activity.dialogPending = false;
    }
}
