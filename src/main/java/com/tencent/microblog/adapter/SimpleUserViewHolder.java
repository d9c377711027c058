/*
 * Holds the views of one simple user row: name, account, followers, head image, verified icon and
 * action view.
 */
package com.tencent.microblog.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SimpleUserViewHolder extends BaseViewHolder {

	final SimpleUserListAdapter owner13;
	TextView nameView;

	TextView accountView;
	TextView followerView;
	ImageView headView;
	ImageView verifiedIcon;
	TextView actionView;

	SimpleUserViewHolder(SimpleUserListAdapter owner) {
		super(owner);
		owner13 = owner;
	}
}
