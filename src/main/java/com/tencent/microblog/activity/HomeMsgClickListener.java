package com.tencent.microblog.activity;

import android.view.View;

class HomeMsgClickListener implements View.OnClickListener {
    final HomeMsgListActivity activity;

    HomeMsgClickListener(HomeMsgListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // dialogPending blocks a second dialog until the dismiss listener clears it. Loaded
        // groups and a hidden full-screen loading view are also required.
        if (activity.app.getAccountManager().getUserGroups() != null
                && !activity.dialogPending
                && !activity.fullscreenLoading.isShown()) {
            activity.showGroupDialog();
            activity.dialogPending = true;
        }
    }
}
