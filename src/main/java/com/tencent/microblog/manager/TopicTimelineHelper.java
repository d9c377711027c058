package com.tencent.microblog.manager;

/**
 * Subclass of MsgItemCache that adds no behaviour; it only keeps the manager also passed to super.
 */
public class TopicTimelineHelper extends MsgItemCache {
    final MicroblogMsgManager manager;

    public TopicTimelineHelper(MicroblogMsgManager manager) {
        super(manager);
        this.manager = manager;
    }
}
