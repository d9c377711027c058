/*
 * Calls onCode on each UpdateCallback it receives, with the index fixed at construction. accept
 * casts blindly, so any other item type throws ClassCastException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.UpdateCallback;

class IndexedCallback implements ItemConsumer {
    IndexedCallback(MicroblogRequestManager arg1, int arg2) {
        super();
        this.request = arg1;
        this.index = arg2;
    }

    public void dispatch(UpdateCallback updateRef) {
        updateRef.onCode(index);
        return;
    }

    @Override
    public void accept(Object object) {
        this.dispatch(((UpdateCallback) object));
    }

    final MicroblogRequestManager request;
    final int index;
}
