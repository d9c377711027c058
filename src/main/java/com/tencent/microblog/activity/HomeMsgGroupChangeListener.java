/*
 * Reacts to a group choice: when its id differs from the activity's groupId, it closes all panels,
 * then loads that group's messages or, for id 0 or a null group, refreshes home messages.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.component.OnGroupInfoListener;
import com.tencent.qqservice.sub.microblog.model.MicroblogGroupInfLite;

class HomeMsgGroupChangeListener implements OnGroupInfoListener {
    final HomeMsgListActivity activity;

    HomeMsgGroupChangeListener(HomeMsgListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGroupInfo(long groupId, MicroblogGroupInfLite group) {
        // Choosing the current group again does nothing.
        if (activity.groupId != groupId) {
            MicroblogTab.getInstance().getPanelSwitcher().closeAll();
            if (0L != groupId && group != null) {
                activity.loadGroupMessages(group);
            } else {
                activity.refreshHomeMessages();
            }
        }
    }
}
