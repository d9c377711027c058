/*
 * Holds one ProtocolResult and passes it to onError on each UpdateCallback it is given. Every
 * listener reached therefore sees the same result object, and non-UpdateCallback items fail the
 * cast.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.UpdateCallback;
import com.tencent.microblog.protocol.ProtocolResult;

class ProfileResultCallback implements ItemConsumer {
    ProfileResultCallback(MicroblogRequestManager arg1, ProtocolResult arg2) {
        super();
        this.request = arg1;
        this.response = arg2;
    }

    public void dispatch(UpdateCallback updateRef) {
        updateRef.onError(response);
        return;
    }

    @Override
    public void accept(Object object) {
        this.dispatch(((UpdateCallback) object));
    }

    final MicroblogRequestManager request;
    final ProtocolResult response;
}
