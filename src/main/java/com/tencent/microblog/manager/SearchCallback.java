package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;

import java.util.List;

/**
 * @file SearchCallback.java
 */
class SearchCallback implements ItemConsumer {

    final AccountRelationManager manager;

    final int type;

    final String keyword;

    final int count;

    final List items;

    /**
     * The constructor.
     * 
     * @param manager Account manager.
     * @param type Search type.
     * @param keyword Search keyword.
     * @param count Result count.
     * @param items Result list.
     */
    SearchCallback(AccountRelationManager manager, int type, String keyword, int count, List items) {
        this.manager = manager;
        this.type = type;
        this.keyword = keyword;
        this.count = count;
        this.items = items;
    }

    /**
     * Calls onNamedList. UserListResultCallback carries the same four values but calls
     * onNamedListUpdate.
     */
    public void deliver(AccountCallback callback) {

        callback.onNamedList(type, keyword, count, items);
    }

    /**
     * The consumer must be an AccountCallback, or the cast throws ClassCastException.
     */
    @Override
    public void accept(Object data) {

        deliver((AccountCallback) data);
    }

}
