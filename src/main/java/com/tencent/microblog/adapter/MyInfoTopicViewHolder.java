/*
 * Holds the title and count views of one topic row on the personal info screen.
 */
package com.tencent.microblog.adapter;

import android.widget.TextView;

class MyInfoTopicViewHolder extends BaseViewHolder {

	final MyInfoTopicAdapter owner8;

	TextView titleView;
	TextView countView;

	MyInfoTopicViewHolder(MyInfoTopicAdapter owner) {
		super(owner);
		this.owner8 = owner;
	}
}
