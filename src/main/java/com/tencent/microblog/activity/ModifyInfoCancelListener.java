/*
 * Dialog button handler that dismisses the dialog first and then finishes the activity, so both
 * close on a single press.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class ModifyInfoCancelListener implements DialogInterface.OnClickListener {

    final ModifyUserInfoActivity activity;
    
    ModifyInfoCancelListener(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
