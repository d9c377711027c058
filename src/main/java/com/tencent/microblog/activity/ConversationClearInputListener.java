/*
 * Dialog click handler that empties the conversation input box by clearing its editable text in
 * place, whichever button was pressed.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class ConversationClearInputListener implements DialogInterface.OnClickListener {
    final ConversationActivity activity;

    ConversationClearInputListener(ConversationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.inputEdit.getEditableText().clear();
    }
}
