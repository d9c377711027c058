/*
 * After filtering completes, empties SearchActivity's keyword adapter, regardless of the match
 * count passed in.
 */
package com.tencent.microblog.activity;

import android.widget.Filter.FilterListener;

class SearchFilterClearListener implements FilterListener {
	final SearchActivity activity;

	SearchFilterClearListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterComplete(int count) {
		activity.keyWordAdapter.clear();
	}
}
