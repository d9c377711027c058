package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ParameterEnums.PageType;

/**
 * @file PageInfo.java
 */
public class PageInfo {

    /**
     * 请求的页码.
     */
    public int page;

    /**
     * 页标签.
     */
    public String label;

    /**
     * 页类型.
     * 
     * @see PageType
     */
    public PageType pageType;

    /**
     * 此页是否脏.
     */
    public boolean dirty;

    /**
     * 构造页信息.
     * 
     * @param page 页码
     * @param label 页标签
     * @param pageType 页类型
     */
    public PageInfo(int page, String label, PageType pageType) {
        // dirty is not set here, so a new page starts as not dirty.
        this.page = page;
        this.label = label;
        this.pageType = pageType;
    }
}
