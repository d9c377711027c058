/*
 * Sends a click on a message's root picture to the owning adapter's messageListener. Owner and
 * item are fixed at construction, so each listener serves exactly one row's message.
 */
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
        // Built from item.rootImageUrl, so "p" becomes "p/460", with rootImageMeta as the type.
        owner.messageListener.onPictureClick((new StringBuilder()).append(item.rootImageUrl).append("/460").toString(), item.rootImageUrl, item.rootImageMeta);
    }
}
