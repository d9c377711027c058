/*
 * Plain holder for a byte array, text, a type byte and a short length, starting empty and tied to
 * its creating message manager.
 */
package com.tencent.microblog.manager;

public class MsgHolder
{
    public MsgHolder(MicroblogMsgManager manager)
    {
        super();
        data = null;
        text = "";
        type = 0;
        length = 0;
        owner = manager;
    }

    final MicroblogMsgManager owner;
    public byte data[];
    public String text;
    public byte type;
    public short length;
}
