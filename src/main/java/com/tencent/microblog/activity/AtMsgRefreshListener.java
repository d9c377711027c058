/*
 * Reloads the first page of the activity's current list type each time the observed panel reports
 * a state change.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.component.PanelStateListener;

class AtMsgRefreshListener implements PanelStateListener {
    
    final AtMsgListActivity activity;

    AtMsgRefreshListener(AtMsgListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onStateChanged() {
        activity.loadFirstPageForType();
    }
}
