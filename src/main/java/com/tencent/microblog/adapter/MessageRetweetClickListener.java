package com.tencent.microblog.adapter;

import android.view.View;

import com.tencent.microblog.model.MsgItem;

class MessageRetweetClickListener implements View.OnClickListener {

    final MessageListAdapter owner;
    final MsgItem item;

    MessageRetweetClickListener(MessageListAdapter owner, MsgItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void onClick(View view) {
        // Built from item.tagText, so "p" becomes "p/460", with viewCount as the type.
        owner.messageListener.onPictureClick((new StringBuilder()).append(item.tagText).append("/460").toString(), item.tagText, item.viewCount);
    }
}
