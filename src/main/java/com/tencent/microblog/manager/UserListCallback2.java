package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;

import java.util.List;

/**
 * The Class UserListCallback2.
 */
class UserListCallback2 implements ItemConsumer {

    final AccountManager2 manager;

    final int type;

    final String keyword;

    final int count;

    final List items;

    /**
     * Instantiates a new user list callback2.
     * 
     * @param manager the manager
     * @param type the type of user list
     * @param keyword the search keyword
     * @param count the total number of users
     * @param items the user-list items
     */
    UserListCallback2(AccountManager2 manager, int type, String keyword, int count, List items) {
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
