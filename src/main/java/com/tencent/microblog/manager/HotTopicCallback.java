/*
 * Turns the hot-topic acknowledgement for the session manager's hotTopicTaskId into HtmlLinks
 * appended to its blackList; acks for other ids or failed ones are ignored.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.StatusCallbackStub;
import com.tencent.microblog.model.HtmlLink;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotTopic;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

import java.util.ArrayList;

class HotTopicCallback extends StatusCallbackStub {

    final MicroblogSessionManager manager;

    HotTopicCallback(MicroblogSessionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAck(ProtocolResult result) {
        if ((result.requestId.intValue() == this.manager.hotTopicTaskId) && (result.isOk())) {
            for (MicroblogTopic topic : (ArrayList<MicroblogTopic>) ((MicroblogHotTopic) result.model).topics) {
                HtmlLink link = new HtmlLink();
                // Topic "abc" gives the text "#abc#" and a URL made by appending the name to a
                // fixed topic prefix. There is no duplicate check, so a repeated ack adds the
                // links again.
                link.text = ("#" + topic.name + "#");
                link.url = ("microblog://t.qq.com/topic/" + topic.name);
                this.manager.blackList.add(link);
            }
        }
    }

}
