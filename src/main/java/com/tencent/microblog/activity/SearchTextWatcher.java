/*
 * Reacts to every edit of the search field. An empty field resets the user, broadcast and topic
 * adapters with an empty query, refilters the keywords with an empty string and shows the
 * drop-down's bottom item. It also hides the clear button and updates visibility. Any text shows
 * the clear button, filters the keywords by that text and hides the bottom item.
 */
package com.tencent.microblog.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s)) {
			activity.userAdapter.search("");
			activity.broadcastAdapter.search("");
			activity.topicAdapter.search("");
			activity.keyWordAdapter.getFilter().filter("", activity.filterListener);
			activity.dropDownList.getBottomItem().setVisibility(View.VISIBLE);
			activity.clearTextButton.setVisibility(View.GONE);
			activity.updateVisibility();
		} else {
			activity.clearTextButton.setVisibility(View.VISIBLE);
			activity.keyWordAdapter.getFilter().filter(s.toString(),
					activity.filterListener);
			activity.dropDownList.getBottomItem().setVisibility(View.GONE);
		}
	}
}
