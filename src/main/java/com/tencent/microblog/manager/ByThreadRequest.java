package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ParameterEnums.PageType;

import java.util.List;

/**
 * A pending thread request. Its list is cached under key + "_" + pageNum (root id and the caller's
 * tag); replies and users keep what earlier pages supplied. cancelled is read under the object's
 * own lock.
 */
public class ByThreadRequest {

    public int requestId;

    /** The thread's root id. */
    public long key;

    /** The caller's tag, handed back with the result. */
    public long pageNum;

    public PageType pageType;

    public List replies;

    public List users;

    /** Set for a whole-thread request, which leaves a cached first page as it is. */
    public boolean fromStart;

    public boolean cancelled;

    public ByThreadRequest(int requestId, long key, PageType pageType, long pageNum, List replies, List users) {
        this.requestId = requestId;
        this.key = key;
        this.pageType = pageType;
        this.pageNum = pageNum;
        this.replies = replies;
        this.users = users;
    }
}
