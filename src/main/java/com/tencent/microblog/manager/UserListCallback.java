package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

import java.util.ArrayList;

/**
 * Replays a list result, made up of an int code, a flag, a string and an ArrayList, into
 * onListResult on each callback it is applied to.
 */
class UserListCallback implements ItemConsumer<MicroblogCallback> {
    final MicroblogMsgManager manager;
    final int code;
    final boolean flag;
    final String text;
    final ArrayList list;

    UserListCallback(MicroblogMsgManager manager, int code, boolean flag, String text, ArrayList list) {
        this.manager = manager;
        this.code = code;
        this.flag = flag;
        this.text = text;
        this.list = list;
    }

    @Override
    public void accept(MicroblogCallback callback) {
        // The list reference stored at construction is passed on as is, so changes the caller
        // makes to that list afterwards are visible to each callback.
        callback.onListResult(this.code, this.flag, this.text, this.list);
    }
}
