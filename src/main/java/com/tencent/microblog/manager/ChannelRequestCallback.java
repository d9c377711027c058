/*
 * Delivers a stored PageInfo to a MicroblogCallback as a page-text result, with the second
 * argument fixed to true and the dirty flag taken from the PageInfo.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class ChannelRequestCallback implements ItemConsumer<MicroblogCallback> {
    final MicroblogMsgManager manager;
    final PageInfo info;

    ChannelRequestCallback(MicroblogMsgManager manager2, PageInfo info2) {
        this.manager = manager2;
        this.info = info2;
    }

    @Override
    public void accept(MicroblogCallback callback) {
        // Only the second argument is a constant here; ChannelRequestNoFlagCallback differs by
        // passing false for it and false in place of info.dirty.
        callback.onPageTextResult(this.info.page, true, this.info.label, this.info.pageType, this.info.dirty);
    }
}
