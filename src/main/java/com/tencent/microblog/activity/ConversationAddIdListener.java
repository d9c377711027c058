/*
 * Dialog click handler that starts a private-message delete for the stored text and keeps the
 * returned request id in the activity's tempMessages.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class ConversationAddIdListener implements DialogInterface.OnClickListener {
    final ConversationActivity activity;
    final String text;

    ConversationAddIdListener(ConversationActivity activity, String s) {
        super();
        this.activity = activity;
        text = s;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        int id = activity.app.getResourceManager().deletePrivateMsgs(text);
        // Only positive ids are kept, and ConversationCallback.onListResult ignores any result
        // whose id is not in tempMessages.
        if(id > 0)
            activity.tempMessages.add(Integer.valueOf(id));
    }
}
