/*
 * Favorite tab click: highlights the tab given by the view tag, records tab index 5, moves the
 * arrow and shows the favorites screen.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.view.View;

class FavoriteClickListener implements View.OnClickListener {

    FavoriteClickListener(UserInfoActivity host) {
        owner = host;
    }

    public void onClick(View v) {
        owner.tabHeader.selectTab(((Integer) v.getTag()).intValue());
        owner.tabIndex = 5;
        owner.animateArrow();
        
        // Unlike the fans and followings tabs, no extras are passed.
        Intent intent = new Intent(owner.hostContext,
                FavoriteActivity.class);
        owner.showFavoriteTab(intent);
    }
    
    private final UserInfoActivity owner;
}
