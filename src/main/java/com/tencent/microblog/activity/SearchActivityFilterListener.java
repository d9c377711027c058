/*
 * Runs when filtering for a search text completes, adding that text to the top of the keyword
 * history if it is not already there. The history holds at most 10 entries.
 */
package com.tencent.microblog.activity;

import android.widget.Filter.FilterListener;

/** 过滤器监听函数 */
class SearchActivityFilterListener implements FilterListener {

	final SearchActivity activity;

	final String text;

	SearchActivityFilterListener(SearchActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onFilterComplete(int count) {
		// The count passed in is ignored; the full adapter count is scanned instead.
		int sourceCount = activity.keyWordAdapter.getCount();
		boolean bFound = false;
		for (int index = 0; index < sourceCount; index++) {
			String keyWord = (String) activity.keyWordAdapter.getItem(index);
			if (keyWord.equals(text)) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			// With 10 entries, 10 + 1 > 10, so the last entry is removed before insertion and the
			// list stays at 10.
			if (activity.keyWordAdapter.getCount() + 1 > 10) {
				activity.keyWordAdapter.remove(activity.keyWordAdapter.getItem(activity.keyWordAdapter.getCount() - 1));
			}
			activity.keyWordAdapter.insert(text, 0);
		}
		// The adapter is invalidated even when the text was already present and nothing changed.
		activity.keyWordAdapter.notifyDataSetInvalidated();
	}
}
