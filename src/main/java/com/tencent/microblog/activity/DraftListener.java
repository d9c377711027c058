/*
 * Service callback that makes the draft activity reload its list when the operation starts,
 * succeeds or fails, so the list is refreshed at every stage.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.manager.ServiceCallbackStub;

class DraftListener extends ServiceCallbackStub	{

    final DraftActivity activity;

    DraftListener(DraftActivity draftactivity) {
    	super();
        activity = draftactivity;
    }

    @Override
    public void onFailure() {
        activity.refreshList();
    }

    @Override
    public void onSuccess() {
        activity.refreshList();
    }

    @Override
    public void onStart() {
        activity.refreshList();
    }

}
