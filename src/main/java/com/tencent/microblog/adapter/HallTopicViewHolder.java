/*
 * Holds the title and count views of one topic row in the hall list.
 */
package com.tencent.microblog.adapter;

import android.widget.TextView;

class HallTopicViewHolder extends BaseViewHolder {

	final HallTopicListAdapter owner15;

	TextView titleView;
	TextView countView;

	HallTopicViewHolder(HallTopicListAdapter owner) {
		super(owner);
		owner15 = owner;
	}
}
