/*
 * Inserts the emoticon text for a tapped grid cell into the conversation input through
 * insertInputTemplate with kind 2.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.microblog.AppConst;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationActivity activity;

    ConversationItemClickListener(ConversationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes AppConst.EMOTICON_TEXTS directly, so the grid order must match that array.
        int index = position;
        // A position past the end of the array throws ArrayIndexOutOfBoundsException.
        activity.insertInputTemplate(2, AppConst.EMOTICON_TEXTS[index]);
    }
}
