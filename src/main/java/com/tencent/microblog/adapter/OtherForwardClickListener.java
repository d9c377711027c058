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
        // linkUrl is the full address, tagText the tag and viewCount the type.
        owner.messageListener.onPictureClick(item.linkUrl, item.tagText, item.viewCount);
    }
}
