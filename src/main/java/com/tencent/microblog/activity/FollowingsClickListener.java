/*
 * Followings tab click: selects the tab named in the view tag, records tab index 2, moves the
 * arrow and shows the followings list.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FollowingsClickListener implements View.OnClickListener {

    FollowingsClickListener(UserInfoActivity host) {
        owner = host;
    }

    public void onClick(View v) {
        owner.tabHeader.selectTab(((Integer) v.getTag()).intValue());
        owner.tabIndex = 2;
        owner.animateArrow();
        
        String url ="microblog://t.qq.com/followings";
        // The acc query is added only when the host has an account text; the nickname always goes
        // as an extra.
        if( owner.accountText!=null){
        	url +="?acc="+owner.accountText;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("nick", owner.nickText);
        owner.showFollowingsTab(intent);
    }
    
    private final UserInfoActivity owner;
}
