/*
 * Handles a button press on a draft dialog by dismissing the dialog, whichever button index is
 * passed.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class DraftDialogClickListener implements DialogInterface.OnClickListener
{

    final DraftActivity activity;

    DraftDialogClickListener(DraftActivity draftactivity) {
        activity = draftactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
