/*
 * Decodes a hot-topic reply into one MicroblogHotTopic under "#result", converting each server
 * Topic through MicroblogConverter.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Topic;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotTopic;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

/**
 * A page of hot topics, in server order. The reply's "total" goes into cursor.
 */
public class GetHotTopicRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getHotTopic";
    }

    @Override
    public void fillResult(ToServiceMsg request, FromServiceMsg response, UniAttribute rspAtt, Bundle rspExtraData) {
        MicroblogHotTopic hotTopic = new MicroblogHotTopic();
        // cursor gets the count the server reports, not a position in the list. The casts need an
        // Integer total and a Byte hasNext.
        hotTopic.cursor = ((Integer) rspAtt.get("total")).intValue();
        // Any nonzero byte means more pages: 1 gives true and 0 gives false.
        hotTopic.hasMore = ((Byte) rspAtt.get("hasNext")).byteValue() != 0;
        ArrayList topicList = (ArrayList) rspAtt.get("topicList");
        // A new list, so an empty topicList gives zero topics rather than null.
        hotTopic.topics = new ArrayList();
        for (int i = 0; i < topicList.size(); i++) {
            hotTopic.topics.add(MicroblogConverter.toMicroblogTopic((Topic) topicList.get(i)));
        }
        response.extraData.putSerializable("#result", hotTopic);
    }

    @Override
    public String getCommandName() {
        return "microblog.getHotTopic";
    }
}
