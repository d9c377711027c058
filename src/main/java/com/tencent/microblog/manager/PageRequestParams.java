/*
 * Mutable bundle of paging arguments that the page-loading callbacks unpack field by field into
 * their callback calls.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ParameterEnums.PageType;

import java.util.List;

public class PageRequestParams {
    public Integer pageSize;
    public PageType pageType;
    public int startIndex;
    public List userList;
    public int endIndex;
    public boolean refresh;
    public List idList;
    public byte listType;
    public String pageKey;
}
