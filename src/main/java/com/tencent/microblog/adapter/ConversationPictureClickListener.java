/*
 * Opens the picture screen when a conversation message's picture is clicked. The intent targets
 * PictureActivity and is both created with and started through the MicroblogTab singleton rather
 * than the clicked view's context. That instance must therefore be available when the click
 * happens. Owner and item are fixed at construction, so each listener serves one message.
 */
package com.tencent.microblog.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.activity.PictureActivity;
import com.tencent.microblog.model.MsgItem;

class ConversationPictureClickListener implements View.OnClickListener {

    final ConversationListAdapter adapter;
    final MsgItem item;

    ConversationPictureClickListener(ConversationListAdapter paramConversationListAdapter, MsgItem item) {
        this.adapter = paramConversationListAdapter;
        this.item = item;
    }

    public void onClick(View v) {
        Intent localIntent = new Intent(MicroblogTab.getInstance(), PictureActivity.class);
        // item.largeImageUrl fills img_url and item.imageMeta fills img_type.
        localIntent.putExtra("img_url", item.largeImageUrl);
        localIntent.putExtra("img_type", item.imageMeta);
        MicroblogTab.getInstance().startActivity(localIntent);
    }
}
