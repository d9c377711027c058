package com.tencent.microblog.adapter;

import android.view.View;

import com.tencent.microblog.model.MsgItem;

class MessageForwardClickListener implements View.OnClickListener {

    final MessageListAdapter owner;
    final MsgItem item;

    MessageForwardClickListener(MessageListAdapter owner, MsgItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void onClick(View view) {
        // The full address is item.imageUrl with "/460" appended, so "a/b" becomes "a/b/460". The
        // bare address is passed as the tag.
        owner.messageListener.onPictureClick((new StringBuilder()).append(item.imageUrl).append("/460").toString(), item.imageUrl, item.imageMeta);
    }
}
