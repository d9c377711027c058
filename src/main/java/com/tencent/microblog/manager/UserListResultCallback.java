package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;

import java.util.List;

/**
 * The Class UserListResultCallback.
 */
class UserListResultCallback implements ItemConsumer {

    final AccountRelationManager manager;

    final int type;

    final String keyword;

    final int count;

    final List items;

    /**
     * Instantiates a new user list result callback.
     * 
     * @param manager the manager
     * @param type the type of user list
     * @param keyword the search keyword
     * @param count the total number of users
     * @param items the user-list items
     */
    UserListResultCallback(AccountRelationManager manager, int type, String keyword, int count, List items) {
        this.manager = manager;
        this.type = type;
        this.keyword = keyword;
        this.count = count;
        this.items = items;
    }

    /**
     * Calls onNamedListUpdate. SearchCallback carries the same four values but calls onNamedList.
     */
    public void deliver(AccountCallback callback) {

        callback.onNamedListUpdate(type, keyword, count, items);
    }

    /**
     * The consumer must be an AccountCallback, or the cast throws ClassCastException.
     */
    @Override
    public void accept(Object data) {

        deliver((AccountCallback) data);
    }

}
