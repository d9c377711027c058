package com.tencent.microblog.activity;

import android.widget.CompoundButton;

/**
 * Does nothing. UpdateSkipDialogListener reads noUpdateCheckBox directly, so no state is kept
 * here.
 */
class UpdateCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final UpdateActivity activity;

    UpdateCheckChangeListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // The check state is read when the dialog is closed.
    }

}
