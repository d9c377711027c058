/*
 * Click listener that finishes SosoMapActivity, whatever view was clicked.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SosoMapCloseClickListener implements OnClickListener {
	final SosoMapActivity activity;

	SosoMapCloseClickListener(SosoMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
