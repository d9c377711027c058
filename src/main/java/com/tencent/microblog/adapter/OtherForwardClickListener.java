package com.tencent.microblog.adapter;

import android.view.View;

import com.tencent.microblog.model.MsgItem;

class OtherForwardClickListener implements View.OnClickListener {

    final OtherMessageListAdapter owner;
    final MsgItem item;

    OtherForwardClickListener(OtherMessageListAdapter owner, MsgItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void onClick(View view) {
        // The root's large picture URL is the full address, its base URL the tag.
        owner.messageListener.onPictureClick(item.rootLargeImageUrl, item.rootImageUrl, item.rootImageMeta);
    }
}
