/*
 * When filtering ends with at least one match, scrolls the PrivateSessionSearchWatcher's list back
 * to its first row; zero matches leave it alone.
 */
package com.tencent.microblog.activity;

import android.widget.Filter.FilterListener;

class InputFilterCompleteListener implements FilterListener {
	final PrivateSessionSearchWatcher activity;

	InputFilterCompleteListener(PrivateSessionSearchWatcher activity) {
		this.activity = activity;
	}

	@Override
	public void onFilterComplete(int count) {
		if (count > 0) {
			activity.listView.setSelection(0);
		}
	}
}
