/*
 * Delivers a stored PageInfo as a page-text result with both flags forced to false, whatever
 * info.dirty holds, so only page, label and page type come from the PageInfo.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class ChannelRequestNoFlagCallback implements ItemConsumer<MicroblogCallback> {
    final MicroblogMsgManager manager;
    final PageInfo info;

    ChannelRequestNoFlagCallback(MicroblogMsgManager manager2, PageInfo info2) {
        this.manager = manager2;
        this.info = info2;
    }

    @Override
    public void accept(MicroblogCallback callback) {
        // The final false is passed in the place where ChannelRequestCallback passes info.dirty,
        // so a dirty PageInfo is reported as clean here.
        callback.onPageTextResult(this.info.page, false, this.info.label, this.info.pageType, false);
    }
}
