/*
 * Captures nine values from a post result and replays them, in the same order, into a
 * MicroblogCallback's onPostResult whenever accept is called.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class PostMicroblogCallback implements ItemConsumer<MicroblogCallback> {
    final String text2;
    final int count;
    final boolean flag1;
    final MicroblogMsgManager manager;
    final String text6;
    final String text4;
    final String text3;
    final boolean flag2;
    final String text5;
    final String text1;

    /**
     * The manager is stored first; the remaining nine arguments map one to one onto fields of the
     * same names.
     */
    PostMicroblogCallback(MicroblogMsgManager manager, String text1, String text2, String text3, boolean flag1, String text4, String text5, int count, boolean flag2,
            String text6) {
        this.manager = manager;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.flag1 = flag1;
        this.text4 = text4;
        this.text5 = text5;
        this.count = count;
        this.flag2 = flag2;
        this.text6 = text6;
    }

    /**
     * The argument order follows the constructor (text1, text2, text3, flag1, text4, text5, count,
     * flag2, text6), not the order the fields are declared in, so a new field must be placed by
     * that order.
     */
    @Override
    public void accept(MicroblogCallback callback) {
        callback.onPostResult(this.text1, this.text2, this.text3, this.flag1, this.text4, this.text5, this.count, this.flag2, this.text6);
    }
}
