/*
 * Toggles following for the profile shown in the host: it reads the current follow state and
 * issues the opposite request, keeping its id so further clicks wait for it.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.utils.Utils;

class FollowToggleListener implements View.OnClickListener {

    /**
     * 构造函数
     */
    FollowToggleListener(UserInfoActivity host) {
        owner = host;
    }

    public void onClick(View view) {
        // The full account wins over the lite one, and with neither loaded the click does nothing.
        boolean isFollowing = false;
        if (owner.account != null) {
            isFollowing = owner.account.isFollowing;
        } else if (owner.accountLite != null) {
            isFollowing = owner.accountLite.isFollowing;
        } else {
            return;
        }
        if (!isFollowing) {
            // 关注
            if (owner.concernPage == 0) {
                owner.concernPage = owner.relationManager.followUser2(
                        Utils.copyAccountLite(owner.account), true);
            }
        } else {
            // 取消关注
            if (owner.publishCount == 0) {
                owner.publishCount = owner.relationManager.followUser2(Utils
                        .copyAccountLite(owner.account), false);
            }
        }
    }

    /** 主activity */
    final UserInfoActivity owner;
}
