package com.tencent.microblog.manager;

/**
 * Timeline item cache for MicroBlogMsgManager.
 * 是一个MsgItemCache，按照用户来区分缓存.
 * 
 */
public class TopicCache extends MsgItemCache {

    /**
     * The constructor.
     * 
     * @param owner Microblog message manager.
     */
    public TopicCache(MicroblogMsgManager owner) {

        // Adds nothing to MsgItemCache. Items are still kept per account.
        super(owner);
    }
}
