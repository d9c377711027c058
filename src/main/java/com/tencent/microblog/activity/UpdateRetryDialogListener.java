/*
 * Dialog button handler that opens the update URL again without finishing, so the update screen
 * stays open.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class UpdateRetryDialogListener implements DialogInterface.OnClickListener {

    final UpdateActivity activity;

    UpdateRetryDialogListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openUpdateUrl();
    }

}
