package com.tencent.microblog.manager;

import java.util.List;

/**
 * This is a on one page information of the pageable items.
 */
public class PagedResult {

    /**
     * Total number of items.
     */
    public int total;

    /**
     * Current received page index.
     */
    public int page;

    /**
     * Requested items.
     */
    public List items;

    /**
     * Has more pages.
     */
    public boolean hasMore;
}
