/*
 * Hides the keyword drop-down when filtering finds nothing, and shows it when there are matches
 * and it is not already shown.
 */
package com.tencent.microblog.activity;

import android.widget.Filter.FilterListener;

class SearchFilterListener implements FilterListener {
	final SearchActivity activity;

	SearchFilterListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterComplete(int count) {
		if (count == 0) {
			activity.dropDownList.hide();
		} else if (!activity.dropDownList.isShown()) {
			activity.dropDownList.show();
		}
	}
}
