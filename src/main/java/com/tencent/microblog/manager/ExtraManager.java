/*
 * Message item cache that keeps its creating message manager in owner.
 */
package com.tencent.microblog.manager;

public class ExtraManager
    extends MsgItemCache
{

    public ExtraManager(MicroblogMsgManager manager)
    {
        super(manager);
        owner = manager;
    }

    final MicroblogMsgManager owner;
}
