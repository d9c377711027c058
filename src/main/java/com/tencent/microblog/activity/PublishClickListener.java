/*
 * Publish tab click: selects the tab held in the view tag, records tab index 0, moves the arrow
 * and shows the user's posts.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PublishClickListener implements View.OnClickListener {

    PublishClickListener(UserInfoActivity host) {
        owner = host;
    }

    public void onClick(View v) {
        owner.tabHeader.selectTab(((Integer) v.getTag()).intValue());
        owner.tabIndex = 0;
        owner.animateArrow();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("microblog://t.qq.com/publish"));
        // The account text is passed as hostId and the nickname as nick.
        intent.putExtra("hostId", owner.accountText);
        intent.putExtra("nick", owner.nickText);
        owner.showPublishTab(intent);
    }

    private final UserInfoActivity owner;
}
