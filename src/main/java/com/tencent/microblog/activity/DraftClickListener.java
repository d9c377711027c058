/*
 * Draft tab click: highlights the tab whose index the view tag holds, records tab index 4, moves
 * the arrow, then shows the draft screen.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.view.View;

class DraftClickListener implements View.OnClickListener {

    DraftClickListener(UserInfoActivity host) {
        owner = host;
    }

    public void onClick(View v) {
        owner.tabHeader.selectTab(((Integer) v.getTag()).intValue());
        owner.tabIndex = 4;
        owner.animateArrow();
        
        Intent intent = new Intent(owner.hostContext,
                DraftActivity.class);
        // Hands the host's current draft count to the draft screen.
        intent.putExtra("draft_count", owner.draftCount);
        owner.showDraftTab(intent);
    }
    
    private final UserInfoActivity owner;
}
