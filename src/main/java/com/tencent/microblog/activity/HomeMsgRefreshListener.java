/*
 * Panel state listener that calls loadFirstPageForType on the home message activity on every state
 * change.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.component.PanelStateListener;

class HomeMsgRefreshListener implements PanelStateListener {
    final HomeMsgListActivity activity;

    HomeMsgRefreshListener(HomeMsgListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateChanged() {
        activity.loadFirstPageForType();
    }
}
