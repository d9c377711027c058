/*
 * For the other-message list, sets the holder's forward container to the picture-border background
 * once the loader reports the image ready. If the image is not ready, the background stays as it
 * was.
 */
package com.tencent.microblog.adapter;

import com.tencent.microblog.R;
import com.tencent.microblog.cache.ImageHolder;
import com.tencent.microblog.cache.ImageLoadListener;

class OtherAvatarLoadListener implements ImageLoadListener {

    final OtherMessageListAdapter owner;
    final MessageViewHolder holder;

    OtherAvatarLoadListener(OtherMessageListAdapter owner, MessageViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    public void onImageReady(ImageHolder imageholder) {
        if (imageholder.isReady()) {
            holder.forwardContainer.setBackgroundResource(R.drawable.weibo_menu1_picborder);
        }
    }
}
