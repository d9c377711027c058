/*
 * Service callback that refreshes the host's draft count when the call ends, whether it succeeded
 * or failed; the start event does nothing.
 */
package com.tencent.microblog.activity;

class UserInfoRefreshListener extends
        com.tencent.microblog.manager.ServiceCallbackStub {

    UserInfoRefreshListener(UserInfoActivity host) {
        owner = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure() {
        owner.updateDraftCount();
    }

    @Override
    public void onSuccess() {
        owner.updateDraftCount();
    }

    final UserInfoActivity owner;
}
