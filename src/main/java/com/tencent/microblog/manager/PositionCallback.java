/*
 * Reports an account's login-state change to an AccountCallback, unpacking an AccountState into
 * its account and loggedIn values and passing them with the original request.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * @file PositionCallback.java
 */
class PositionCallback implements ItemConsumer {

    final AccountRelationManager manager;

    final AccountState position;

    final ProtocolResult request;

    /**
     * The constructor.
     * 
     * @param manager Account manager.
     * @param position Account state.
     * @param request Original request.
     */
    PositionCallback(AccountRelationManager manager, AccountState position,
            ProtocolResult request) {
        this.manager = manager;
        this.position = position;
        this.request = request;
    }

    public void deliver(AccountCallback callback) {

        // A null AccountState is still reported, as a null account that is not logged in, so every
        // delivery calls onAccountChanged with the request.
        if (position != null) {
            callback.onAccountChanged(position.account, position.loggedIn, request);
        } else {
            callback.onAccountChanged(null, false, request);
        }
    }

    @Override
    public void accept(Object data) {

        // An argument that is not an AccountCallback makes this cast throw ClassCastException.
        deliver((AccountCallback) data);
    }

}
