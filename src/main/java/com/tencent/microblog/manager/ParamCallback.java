/*
 * Holds a position, flag, count and text for one broadcast and passes them in that order to each
 * MicroblogCallback through onCodeResult. accept casts the listener, so a listener of another type
 * throws ClassCastException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class ParamCallback
    implements ItemConsumer
{

    ParamCallback(MicroblogMsgManager manager,
            int i,
            boolean flag,
            int j,
            String s)
    {
        owner = manager;
        position = i;
        this.flag = flag;
        count = j;
        text = s;
    }

    final MicroblogMsgManager owner;
    final int position;
    final boolean flag;
    final int count;
    final String text;

    public void dispatch(MicroblogCallback callback)
    {
        callback.onCodeResult(position, flag, count, text);
    }

    @Override
    public void accept(Object obj)
    {
        dispatch((MicroblogCallback)obj);
    }
}
