package com.tencent.microblog.activity;

class UserInfoRefreshListener extends
        com.tencent.microblog.manager.ServiceCallbackStub {

    UserInfoRefreshListener(UserInfoActivity host) {
        owner = host;
    }

    @Override
    public void onDraftSent() {
    }

    @Override
    public void onDraftAdded() {
        owner.updateDraftCount();
    }

    @Override
    public void onDraftRemoved() {
        owner.updateDraftCount();
    }

    final UserInfoActivity owner;
}
