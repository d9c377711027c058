/*
 * Holds the views of one user search row: name, account, followers, head image, verified icon and
 * an action view.
 */
package com.tencent.microblog.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SimpleUserSearchHolder extends BaseViewHolder {

	final SimpleUserSearchAdapter owner5;

	TextView nameView;
	TextView accountView;
	TextView followerView;
	ImageView headView;
	ImageView verifiedIcon;
	TextView actionView;

	SimpleUserSearchHolder(SimpleUserSearchAdapter owner) {
		super(owner);
		owner5 = owner;
	}
}
