/*
 * Sets searchEnabled to false while the result list is dragged or flung and back to true when it
 * comes to rest. It also redraws the current adapter at that point, so the rows update once
 * scrolling stops.
 */
package com.tencent.microblog.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SearchScrollListener implements OnScrollListener {
	final SearchActivity activity;

	SearchScrollListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			activity.searchEnabled = true;
			activity.currentAdapter.getAdapter().notifyDataSetChanged();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case OnScrollListener.SCROLL_STATE_FLING:
			activity.searchEnabled = false;
			break;
		}
	}
}
