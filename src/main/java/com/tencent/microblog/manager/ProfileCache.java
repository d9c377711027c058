package com.tencent.microblog.manager;

/**
 * Timeline item cache for MicroBlogMsgManager.
 * 该类是一个MsgItemCache，所以他会保存按照当前用户来区分缓存.
 * 
 */
public class ProfileCache extends MsgItemCache {

    /**
     * @param owner Microblog message manager.
     */
    public ProfileCache(MicroblogMsgManager owner) {

        // Adds nothing to MsgItemCache. Items are still kept per account.
        super(owner);
    }

}
