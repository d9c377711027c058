/*
 * When filtering leaves at least one match, scrolls the UserFilterTextWatcher's list to its first
 * row; zero matches leave it as is.
 */
package com.tencent.microblog.activity;

import android.widget.Filter.FilterListener;

class SearchFilterCompleteListener implements FilterListener {
	final UserFilterTextWatcher activity;

	SearchFilterCompleteListener(UserFilterTextWatcher activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterComplete(int count) {
		if (count > 0)
			activity.listView.setSelection(0);
	}
}
