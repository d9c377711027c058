package com.tencent.microblog.manager;

import java.util.ArrayList;

/**
 * This is cached list information for searching.
 */
public class NamedItems {

    /**
     * Search keyword.
     */
    public String key;

    /**
     * List to search.
     */
    public ArrayList items;

    /**
     * Instantiates a new named items.
     * 
     * @param keyword the keyword
     * @param itemList the item list
     */
    public NamedItems(String keyword, ArrayList itemList) {

        // The list is kept by reference, so later changes by the caller show up here.
        key = keyword;
        items = itemList;
    }

}
