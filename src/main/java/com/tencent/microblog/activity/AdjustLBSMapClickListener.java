/*
 * Click listener that closes AdjustLBSMapActivity through its finishWithResult, whatever view was
 * clicked.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class AdjustLBSMapClickListener implements OnClickListener {
	final AdjustLBSMapActivity activity;

	AdjustLBSMapClickListener(AdjustLBSMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}
}
