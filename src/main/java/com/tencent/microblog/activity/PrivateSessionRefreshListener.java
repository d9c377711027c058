/*
 * Panel state listener that calls refresh on the private session list activity each time the panel
 * state changes.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.component.PanelStateListener;

class PrivateSessionRefreshListener implements PanelStateListener {
    final PrivateSessionListActivity activity;

    PrivateSessionRefreshListener(PrivateSessionListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateChanged() {
        activity.refresh();
    }
}
