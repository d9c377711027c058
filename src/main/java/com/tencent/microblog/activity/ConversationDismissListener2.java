package com.tencent.microblog.activity;

import android.content.DialogInterface;

class ConversationDismissListener2 implements DialogInterface.OnClickListener {
    final ConversationActivity activity;

    ConversationDismissListener2(ConversationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Only closes the dialog and changes nothing else.
        dialog.dismiss();
    }
}
