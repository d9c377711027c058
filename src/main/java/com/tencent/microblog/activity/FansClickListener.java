/*
 * Fans tab click: selects the tab held in the view tag, records tab index 1, moves the arrow and
 * shows the fans list.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FansClickListener implements View.OnClickListener {

    FansClickListener(UserInfoActivity host) {
        owner = host;
    }

    public void onClick(View v) {
        owner.tabHeader.selectTab(((Integer) v.getTag()).intValue());
        owner.tabIndex = 1;
        owner.animateArrow();
        
        String url ="microblog://t.qq.com/fans";
        // The acc query parameter is appended only when the host has an account text.
        if( owner.accountText!=null){
        	url +="?acc="+owner.accountText;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("nick", owner.nickText);
        owner.showFansTab(intent);
        // Resets the header's message count to zero once the fans list is shown.
        owner.tabHeader.setMessageCount(0L);
    }
    
    private final UserInfoActivity owner;
}
