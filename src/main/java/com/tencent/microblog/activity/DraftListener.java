package com.tencent.microblog.activity;

import com.tencent.microblog.manager.ServiceCallbackStub;

/**
 * Any add, removal or update of drafts reloads the whole draft list.
 */
class DraftListener extends ServiceCallbackStub	{

    final DraftActivity activity;

    DraftListener(DraftActivity draftactivity) {
    	super();
        activity = draftactivity;
    }

    @Override
    public void onAdded() {
        activity.refreshList();
    }

    @Override
    public void onRemoved() {
        activity.refreshList();
    }

    @Override
    public void onUpdated() {
        activity.refreshList();
    }

}
