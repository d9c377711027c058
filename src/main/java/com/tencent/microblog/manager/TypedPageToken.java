/*
 * Mutable holder of a page number, a key string and a page type, stored as the constructor
 * receives them.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ParameterEnums.PageType;

public class TypedPageToken {
    public int pageNum;
    public String key;
    public PageType pageType;

    public TypedPageToken(int pageNum, String token, PageType pageType) {
        this.pageNum = pageNum;
        this.key = token;
        this.pageType = pageType;
    }
}
