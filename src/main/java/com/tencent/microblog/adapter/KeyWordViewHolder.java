/*
 * Holds the single TextView of a keyword row, outside BaseViewHolder.
 */
package com.tencent.microblog.adapter;

import android.widget.TextView;

class KeyWordViewHolder {
	final KeyWordListAdapter owner;
	TextView textView;

	KeyWordViewHolder(KeyWordListAdapter owner) {
		this.owner = owner;
	}
}
