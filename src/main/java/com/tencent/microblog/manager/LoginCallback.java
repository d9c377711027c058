/*
 * Calls onStart on each item it is given. accept casts every item to UpdateCallback, so other
 * types throw ClassCastException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.UpdateCallback;

class LoginCallback implements ItemConsumer {
    LoginCallback(MicroblogRequestManager arg1) {
        super();
        this.request = arg1;
    }

    public void dispatch(UpdateCallback updateRef) {
        updateRef.onStart();
        return;
    }

    @Override
    public void accept(Object object) {
        this.dispatch(((UpdateCallback) object));
    }

    final MicroblogRequestManager request;
}
