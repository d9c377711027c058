/*
 * Holds the views that UserListAdapter.createHolder looks up for one user row. bindView shows at
 * most one of the follow and cancel-follow buttons, or hides both.
 */
package com.tencent.microblog.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.component.HeadImageView;

class UserViewHolder extends BaseViewHolder {
    TextView nameView;
    TextView accountView;
    TextView followerView;
    HeadImageView headView;
    ImageView verifiedIcon;
    TextView followButton;
    TextView cancelFollowButton;

    final UserListAdapter owner11;

    UserViewHolder(UserListAdapter adapter) {
        super(adapter);
        owner11 = adapter;
    }
}
