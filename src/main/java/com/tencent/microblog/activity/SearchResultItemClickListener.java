/*
 * Routes a tap on a search result to the current adapter's onItemClick. The exception is a
 * MessageItemView row whose tryClickLink returns true, where the tap is left to the link.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.tencent.microblog.component.MessageItemView;

class SearchResultItemClickListener implements OnItemClickListener {
	final SearchActivity activity;

	SearchResultItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if ((view instanceof MessageItemView)) {
			if (!((MessageItemView) view).tryClickLink()) {
				activity.currentAdapter.onItemClick(position);
			}
		} else {
			activity.currentAdapter.onItemClick(position);
		}
	}
}
