/*
 * Holds the name, address and icon views of one place row, outside BaseViewHolder.
 */
package com.tencent.microblog.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PoiViewHolder {

	final PoiListAdapter owner;
	TextView nameView;
	TextView addressView;
	ImageView iconView;

	PoiViewHolder(PoiListAdapter owner) {

		this.owner = owner;
	}
}
