/*
 * Converts raw conversation messages with their extras into MsgItems off the main thread, stores
 * them in the shared PageRequestParams, and posts those params to conversationHandler.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class ConversationSortThread extends Thread {


    final PageRequestParams state;
    final ArrayList messages;
    final List extras;
    final TypedPageToken callback;
    final MicroblogMsgManager manager;

    ConversationSortThread(MicroblogMsgManager manager, PageRequestParams state, ArrayList messages, List extras, TypedPageToken callback) {
        super();
        this.manager = manager;
        this.state = state;
        this.messages = messages;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.state.idList = Utils.convertMessages(this.messages, null, this.extras);
        // pageNum becomes message.what, which ConversationHandler compares with 2 to decide
        // whether to update the list.
        this.manager.conversationHandler.obtainMessage(this.callback.pageNum, this.state).sendToTarget();
    }
}
