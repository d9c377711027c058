/*
 * Dialog button handler that checks the intro length and then saves, through uploadPhoto when the
 * avatar changed or saveInfo when it did not.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

import com.tencent.microblog.R;

class ModifyInfoSaveListener implements DialogInterface.OnClickListener {

    final ModifyUserInfoActivity activity;
    
    ModifyInfoSaveListener(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Measured with String.length(), so 140 passes and 141 stops here with a toast after the
        // dialog is already gone.
        if (activity.introEdit.getText().toString().length() > 140) {
            activity.showToastResource(R.string.microblog_input_max);
            return;
        }

        if (activity.avatarChanged) {
            activity.uploadPhoto();
        } else {
            activity.saveInfo();
        }
    }

}
