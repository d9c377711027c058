package com.tencent.microblog.manager;

/**
 * Subclass of MsgItemCache that adds nothing beyond keeping the manager it passes to the
 * superclass constructor.
 */
public class PublicTimelineHelper extends MsgItemCache {
    final MicroblogMsgManager manager;

    public PublicTimelineHelper(MicroblogMsgManager manager) {
        super(manager);
        this.manager = manager;
    }
}
