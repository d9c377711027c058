/*
 * Holds the views of one draft row: title, status text and icon, count, picture, content, time and
 * a divider.
 */
package com.tencent.microblog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DraftViewHolder extends BaseViewHolder {

	final DraftListAdapter owner6;

	TextView titleView;
	TextView statusView;
	ImageView statusIcon;
	TextView countView;
	ImageView imageView;
	TextView contentView;
	TextView timeView;
	View divider;

	DraftViewHolder(DraftListAdapter owner) {
		super(owner);
		this.owner6 = owner;
	}
}
