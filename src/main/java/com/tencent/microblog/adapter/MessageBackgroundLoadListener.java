/*
 * Once the loader reports the image ready, sets the holder's reply container to the picture-border
 * background. If the image is not ready, the background stays as it was. Each instance is bound to
 * one holder.
 */
package com.tencent.microblog.adapter;

import com.tencent.microblog.R;
import com.tencent.microblog.cache.ImageHolder;
import com.tencent.microblog.cache.ImageLoadListener;

class MessageBackgroundLoadListener implements ImageLoadListener {

    final MessageListAdapter owner;
    final MessageViewHolder holder;

    MessageBackgroundLoadListener(MessageListAdapter owner, MessageViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    public void onImageReady(ImageHolder imageholder) {
        if (imageholder.isReady()) {
            holder.replyContainer.setBackgroundResource(R.drawable.weibo_menu1_picborder);
        }
    }
}
