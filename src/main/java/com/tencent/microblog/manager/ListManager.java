/*
 * Message item cache that keeps its creating message manager in owner.
 */
package com.tencent.microblog.manager;

public class ListManager
    extends MsgItemCache
{

    public ListManager(MicroblogMsgManager manager)
    {
        super(manager);
        owner = manager;
    }

    final MicroblogMsgManager owner;
}
