/*
 * Dialog button handler that opens the update URL and then finishes the update activity, so the
 * screen closes as the link is followed.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class UpdateConfirmDialogListener implements DialogInterface.OnClickListener {

    final UpdateActivity activity;

    UpdateConfirmDialogListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openUpdateUrl();
        activity.finish();
    }

}
