/*
 * Subclass of MsgItemCache that adds no behaviour; it only keeps the manager it also hands to the
 * superclass constructor.
 */
package com.tencent.microblog.manager;

public class MentionTimelineHelper extends MsgItemCache {
    final MicroblogMsgManager manager;

    public MentionTimelineHelper(MicroblogMsgManager manager) {
        super(manager);
        this.manager = manager;
    }
}
