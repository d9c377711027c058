/*
 * Captures seven values from a send result and replays them into onSendResult on each callback it
 * is applied to, keeping the message body as a CharSequence rather than a String.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class SendPrivateMessageCallback implements ItemConsumer<MicroblogCallback> {
    final String text2;
    final boolean flag1;
    final MicroblogMsgManager manager;
    final CharSequence content;
    final String text4;
    final String text3;
    final boolean flag2;
    final String text1;

    /**
     * The manager is stored first; each other argument is copied to the field of the same name,
     * and content keeps the caller's CharSequence reference.
     */
    SendPrivateMessageCallback(MicroblogMsgManager manager, String text1, String text2, String text3, boolean flag1, CharSequence content, String text4, boolean flag2) {
        this.manager = manager;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.flag1 = flag1;
        this.content = content;
        this.text4 = text4;
        this.flag2 = flag2;
    }

    @Override
    public void accept(MicroblogCallback callback) {
        // Arguments follow the constructor order, with content between flag1 and text4, which
        // differs from the order the fields are declared in.
        callback.onSendResult(this.text1, this.text2, this.text3, this.flag1, this.content, this.text4, this.flag2);
    }
}
