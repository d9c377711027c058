package com.tencent.microblog.manager;

/**
 * Timeline item cache for MicroBlogMsgManager
 * 同 TopicCache相同，
 *
 */
public class FriendCache extends MsgItemCache {

    /**
     * @param owner Microblog message manager.
     */
    public FriendCache(MicroblogMsgManager owner) {

        // Adds nothing to MsgItemCache. Items are still kept per account.
        super(owner);
    }

}
