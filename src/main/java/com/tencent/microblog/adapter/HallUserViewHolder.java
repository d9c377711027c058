/*
 * Holds the views of one user row in the hall list: name, description, account, follower count,
 * head image, verified icon and an action view.
 */
package com.tencent.microblog.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.component.HeadImageView;

class HallUserViewHolder extends BaseViewHolder {

	final HallUserListAdapter owner14;

	TextView nameView;
	TextView descView;
	TextView accountView;
	TextView followerView;
	HeadImageView headView;
	ImageView verifiedIcon;
	TextView actionView;

	HallUserViewHolder(HallUserListAdapter owner) {
		super(owner);
		owner14 = owner;
	}
}
