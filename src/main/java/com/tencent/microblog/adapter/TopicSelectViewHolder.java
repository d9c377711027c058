/*
 * Holds the name and count views of a topic choice row, outside BaseViewHolder.
 */
package com.tencent.microblog.adapter;

import android.widget.TextView;

class TopicSelectViewHolder {

	final TopicSelectAdapter owner;
	TextView nameView;
	TextView countView;

	TopicSelectViewHolder(TopicSelectAdapter owner) {
		this.owner = owner;
	}
}
