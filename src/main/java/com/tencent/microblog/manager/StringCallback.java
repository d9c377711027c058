/*
 * Delivers a position and text to each MicroblogCallback through onMessage when broadcast. accept
 * casts its argument, so only MicroblogCallback listeners can take it.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class StringCallback
    implements ItemConsumer
{

    StringCallback(MicroblogMsgManager manager,
            int i,
            String s)
    {
        owner = manager;
        position = i;
        text = s;
    }

    final MicroblogMsgManager owner;
    final int position;
    final String text;

    public void dispatch(MicroblogCallback callback)
    {
        callback.onMessage(position, text);
    }

    @Override
    public void accept(Object obj)
    {
        dispatch((MicroblogCallback)obj);
    }
}
