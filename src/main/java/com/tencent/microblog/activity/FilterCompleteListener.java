/*
 * When the user search filter finishes with at least one result, moves the list back to its first
 * row; zero results leave the list where it was.
 */
package com.tencent.microblog.activity;

import android.widget.Filter;

class FilterCompleteListener implements Filter.FilterListener {

	final UserSearchTextWatcher holder;

	FilterCompleteListener(UserSearchTextWatcher holder) {
		this.holder = holder;
	}

	@Override
	public void onFilterComplete(int count) {
		if (count > 0)
			holder.listView.setSelection(0);
	}
}
