/*
 * Keeps the caret of the conversation input box across focus changes, storing its position in the
 * activity's selectionPos when focus leaves and putting it back when focus returns.
 */
package com.tencent.microblog.activity;

import android.view.View;

class ConversationFocusChangeListener implements View.OnFocusChangeListener {
    final ConversationActivity activity;

    ConversationFocusChangeListener(ConversationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // An empty box puts the caret at 0 and marks the view selected on every focus change.
        if(activity.inputEdit.length() == 0)
        {
            activity.inputEdit.setSelection(0);
            activity.inputEdit.setSelected(true);
        } else
        {
            // remember the caret when focus is lost and restore it when focus returns
            if(!hasFocus)
            {
                activity.selectionPos = activity.inputEdit.getSelectionStart();
            }
            
            // A selectionPos of -1 skips the restore.
            if(hasFocus && activity.selectionPos != -1)
            {
                activity.inputEdit.setSelection(activity.selectionPos, activity.selectionPos);
                activity.inputEdit.setSelected(false);
            }
        }
    }
}
