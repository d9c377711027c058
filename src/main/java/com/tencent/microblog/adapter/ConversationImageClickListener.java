package com.tencent.microblog.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.activity.PictureActivity;
import com.tencent.microblog.model.MsgItem;

/**
 * Launches the picture screen from the MicroblogTab instance, with item.largeImageUrl as img_url and
 * item.imageMeta as img_type, the same as ConversationPictureClickListener.
 */
class ConversationImageClickListener implements View.OnClickListener {

    final ConversationListAdapter owner;
    final MsgItem item;

    ConversationImageClickListener(ConversationListAdapter owner, MsgItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void onClick(View v) {
        Intent localIntent = new Intent(MicroblogTab.getInstance(), PictureActivity.class);
        localIntent.putExtra("img_url", item.largeImageUrl);
        localIntent.putExtra("img_type", item.imageMeta);
        MicroblogTab.getInstance().startActivity(localIntent);
    }
}
