/*
 * Concern tab click: selects the tab held in the view tag, records tab index 3, moves the arrow,
 * then shows the concern tab.
 */
package com.tencent.microblog.activity;

import android.view.View;

class TabRefreshClickListener implements View.OnClickListener {

    TabRefreshClickListener(UserInfoActivity host) {
        owner = host;
    }

    public void onClick(View v) {
        owner.tabHeader.selectTab(((Integer) v.getTag()).intValue());
        owner.tabIndex = 3;
        owner.animateArrow();
        owner.showConcernTab();
    }
    
    private final UserInfoActivity owner;
}
