/*
 * Holds the single text view of one search-record row, tied to its adapter.
 */
package com.tencent.microblog.adapter;

import android.widget.TextView;

class SearchRecordViewHolder extends BaseViewHolder {

	final SearchRecordAdapter owner16;

	TextView textView;

	SearchRecordViewHolder(SearchRecordAdapter owner) {
		super(owner);
		owner16 = owner;
	}
}
