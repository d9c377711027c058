/*
 * Dialog button handler that saves auto-update as the inverse of the no-update checkbox and then
 * finishes; a checked box saves false.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class UpdateSkipDialogListener implements DialogInterface.OnClickListener {

    final UpdateActivity activity;

    UpdateSkipDialogListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateActivity.callSaveAutoUpdate(activity, !activity.noUpdateCheckBox.isChecked());
        activity.finish();
    }

}
