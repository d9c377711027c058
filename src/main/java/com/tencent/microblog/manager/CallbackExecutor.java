/*
 * Extends MsgItemCache and keeps its own final reference to the manager it passes to the
 * superclass.
 */
package com.tencent.microblog.manager;

public class CallbackExecutor extends MsgItemCache {
    public CallbackExecutor(MicroblogMsgManager holderRef) {
        super(holderRef);
        this.holder = holderRef;
    }

    final MicroblogMsgManager holder;
}
