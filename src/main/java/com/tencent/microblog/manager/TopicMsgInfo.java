package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ParameterEnums.PageTypeCanLast;

/**
 * A pending topic message-list request. Its list is cached under key + "_" + pageNum; a cancelled
 * request, checked under the object's own lock, leaves the list alone.
 */
public class TopicMsgInfo {

    public int requestId;

    /** The topic name. */
    public String key;

    /** The list id the caller passed as tag. */
    public long pageNum;

    public PageTypeCanLast pageType;

    public boolean cancelled;

    public TopicMsgInfo(int requestId, String key, PageTypeCanLast pageType, long pageNum) {
        this.requestId = requestId;
        this.key = key;
        this.pageType = pageType;
        this.pageNum = pageNum;
    }
}
