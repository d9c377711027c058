package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.protocol.ParameterEnums.PageType;

import java.util.ArrayList;
import java.util.List;

/**
 * @file TimelineRequest.java
 */
public class TimelineRequest {

    /**
     * 账户.
     */
    public String account;

    /**
     * 本次分页数量.
     */
    public int pageSize;

    /**
     * 消息列表类型.
     */
    public MsgListType msgListType;

    /**
     * 分页类型.
     */
    public PageType pageType;

    /**
     * 请求标记.
     */
    public int flag;

    /**
     * 标记分页信息的ID.<br>
     * 默认值为0.
     */
    public long sinceId = 0;

    /**
     * 消息列表.
     */
    public List items = new ArrayList();

    /**
     * 是否正在加载.
     */
    public boolean loading = false;

    /**
     * 最后一次更新的时间.
     */
    public long lastUpdateTime;

    /**
     * 是否还有更多.
     */
    public boolean hasMore;

    /**
     * Instantiates a new timeline request.
     * 
     * @param account the account
     * @param pageSize the page size
     * @param msgListType the msg list type
     * @param pageType the page type
     * @param flag the flag
     */
    public TimelineRequest(String account, int pageSize, MsgListType msgListType,
            PageType pageType, int flag) {

        // sinceId starts at 0 and items as a new empty list for each instance. loading,
        // lastUpdateTime and hasMore keep their Java defaults (false, 0, false).
        this.account = account;
        this.pageSize = pageSize;
        this.msgListType = msgListType;
        this.pageType = pageType;
        this.flag = flag;
    }

}
