/*
 * Click handler that opens a reply draft to the shown user, labelled with the best display name it
 * can find.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.utils.DraftUtils;

class ChatClickListener implements View.OnClickListener {
    ChatClickListener(UserInfoActivity host) {
        owner = host;
    }

    public void onClick(View view) {
        // The full account's nickname wins, then the lite account's name, and with neither the raw
        // account id string is used as the label.
        String nick = null;
        if (owner.account != null) {
            nick = owner.account.nickName;
        } else if (owner.accountLite != null) {
            nick = owner.accountLite.name;
        }
        if (nick == null) {
            nick = owner.userAccount;
        }
        DraftUtils.openReplyDraft(owner.hostContext, owner.userAccount, nick);
    }

    final UserInfoActivity owner;
}
