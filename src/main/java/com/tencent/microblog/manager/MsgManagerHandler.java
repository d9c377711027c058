/*
 * An MsgItemCache that also keeps the owning MicroblogMsgManager, which it passes to its
 * superclass too.
 */
package com.tencent.microblog.manager;

public class MsgManagerHandler extends MsgItemCache {

    final MicroblogMsgManager manager;

    public MsgManagerHandler(MicroblogMsgManager manager) {
        super(manager);
        this.manager = manager;
    }
}
