/*
 * Builds a MicroblogKeptTopicList from a getKeptTopicList reply: total goes to cursor, and each
 * Topic in topicList is converted in order before the list is stored under #result in the response
 * extras.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Topic;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptTopicList;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

public class GetKeptTopicListRequest extends BaseMicroblogRequest {
    @Override
    public String getFuncName() {
        return "getKeptTopicList";
    }

    @Override
    public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle) {
        MicroblogKeptTopicList microblogkeptopiclist = new MicroblogKeptTopicList();
        microblogkeptopiclist.cursor = ((Integer) uniattribute.get("total")).intValue();
        ArrayList topicList = (ArrayList) uniattribute.get("topicList");
        microblogkeptopiclist.topics = new ArrayList();
        int i = 0;
        // The loop leaves only through the index check: once every topic has been converted it
        // stores the result and returns, so an empty topicList still stores a result with an empty
        // topics list.
        do {
            if (i >= topicList.size()) {
                fromservicemsg.extraData.putSerializable("#result", microblogkeptopiclist);
                return;
            }
            Topic topic = (Topic) topicList.get(i);
            microblogkeptopiclist.topics.add(MicroblogConverter.toMicroblogTopic(topic));
            i++;
        } while (true);
    }

    @Override
    public String getCommandName() {
        return "microblog.getKeptTopicList";
    }
}
