/*
 * Click listener that clears SearchActivity's search history through clearHistory, whatever view
 * was clicked.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SearchClickListener implements OnClickListener {
	final SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearHistory();
	}
}
