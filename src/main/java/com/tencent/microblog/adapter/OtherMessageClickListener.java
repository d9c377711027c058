package com.tencent.microblog.adapter;

import android.view.View;

import com.tencent.microblog.model.MsgItem;

class OtherMessageClickListener implements View.OnClickListener {

    final OtherMessageListAdapter owner;
    final MsgItem item;

    OtherMessageClickListener(OtherMessageListAdapter owner, MsgItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void onClick(View view) {
        // Passes the large picture URL as the full address and the base URL as the tag, with no
        // "/460" suffix.
        owner.messageListener.onPictureClick(item.largeImageUrl, item.imageUrl, item.imageMeta);
    }
}
