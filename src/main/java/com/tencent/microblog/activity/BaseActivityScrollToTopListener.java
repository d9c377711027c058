/*
 * Click handler that jumps its list back to the first row; with a null list the click does
 * nothing.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

class BaseActivityScrollToTopListener implements OnClickListener {

	final BaseActivity activity;
	final ListView listView;

	BaseActivityScrollToTopListener(BaseActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (listView != null) {
			// The list is told its window lost focus before row 0 is selected.
			listView.onWindowFocusChanged(false);
			listView.setSelection(0);
		}
	}
}
