/*
 * Puts the tapped history keyword into the search field, calling setKeyWord with false, and
 * searches for it at once. The keyword adapter's items must be strings, or the cast fails.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SearchHistoryItemClickListener implements OnItemClickListener {
	final SearchActivity activity;

	SearchHistoryItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String keyword = (String) activity.keyWordAdapter
				.getItem(position);
		activity.setKeyWord(keyword, false);
		activity.doSearch(keyword);
	}
}
