/*
 * Public holder pairing a list of items with count and total values.
 */
package com.tencent.microblog.manager;

import java.util.List;

public class CountedPageResult {
    public List items;
    public Integer count;
    public Integer total;
}
