/*
 * Dialog button handler that dismisses the update view and then finishes the update activity, in
 * that order.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class UpdateCancelDialogListener implements DialogInterface.OnClickListener {

    final UpdateActivity activity;

    UpdateCancelDialogListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissUpdateView();
        activity.finish();
    }

}
