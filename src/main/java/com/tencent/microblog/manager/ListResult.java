/*
 * Plain mutable holder for a list, a boxed count and a boolean flag.
 */
package com.tencent.microblog.manager;

import java.util.List;

public class ListResult {
    public boolean hasMore;
    public List items;
    public Integer count;
}
