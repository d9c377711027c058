/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed; the stored
 * activity is not touched.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class ConversationDeleteAllCancelListener implements DialogInterface.OnClickListener {
    final ConversationActivity activity;

    ConversationDeleteAllCancelListener(ConversationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Only closes the dialog and changes nothing else.
        dialog.dismiss();
    }
}
