package com.tencent.microblog.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.activity.PictureActivity;
import com.tencent.microblog.model.MsgItem;

/**
 * Opens the picture screen for a conversation item. It launches from the MicroblogTab instance,
 * not from the adapter's context.
 */
class ConversationPictureClickListener implements View.OnClickListener {

    final ConversationListAdapter adapter;
    final MsgItem item;

    ConversationPictureClickListener(ConversationListAdapter paramConversationListAdapter, MsgItem item) {
        this.adapter = paramConversationListAdapter;
        this.item = item;
    }

    public void onClick(View v) {
        Intent localIntent = new Intent(MicroblogTab.getInstance(), PictureActivity.class);
        // item.city fills img_url and item.shareCount fills img_type.
        localIntent.putExtra("img_url", item.city);
        localIntent.putExtra("img_type", item.shareCount);
        MicroblogTab.getInstance().startActivity(localIntent);
    }
}
