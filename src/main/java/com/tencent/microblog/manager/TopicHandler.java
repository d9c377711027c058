/*
 * Applies a topic page from TopicMsgThread to the MSG_TOPIC cache on the handler's thread and
 * broadcasts a SendCallback. The request state is removed from topicMsgs by the result's code, so
 * each response is applied at most once.
 */
package com.tencent.microblog.manager;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.utils.AppLog;

import java.util.List;

class TopicHandler extends Handler {

    final MicroblogMsgManager manager;

    TopicHandler(MicroblogMsgManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            ResponseData responseData = (ResponseData) message.obj;
            // A missing entry makes the key building below throw; the catch logs it and nothing
            // changes.
            TopicMsgInfo requestState = (TopicMsgInfo) this.manager.topicMsgs.remove(responseData.code);
            ProtocolResult protocolResult = responseData.request;
            // Lists are kept per topic and page, e.g. key "go" with pageNum 3 gives "go_3".
            String key = requestState.key + "_" + requestState.pageNum;

            // cancelled is read under the same lock TopicMsgThread uses, so a cancelled request
            // changes nothing and notifies no one.
            synchronized (requestState) {
                if (requestState.cancelled)
                    return;
                // FIRST_PAGE clears that key's list and refills it; any other page type appends.
                if (requestState.pageType == ParameterEnums.PageTypeCanLast.FIRST_PAGE) {
                    List<MsgItem> list = this.manager.getListByType(MsgListType.MSG_TOPIC).clearItems(key);
                    this.manager.getListByType(MsgListType.MSG_TOPIC).addAllTo(list, key, responseData.list, true);
                } else {
                    this.manager.getListByType(MsgListType.MSG_TOPIC).addItems(key, responseData.list, false);
                }

                this.manager.asyncQueue.broadcast(new SendCallback(this, requestState, protocolResult, responseData));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFault("microblog", e.toString());
        }
    }
}
