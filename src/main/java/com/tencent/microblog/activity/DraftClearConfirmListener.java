/*
 * Dialog button listener for DraftActivity that calls onDraftsCleared, ignoring which dialog and
 * which button fired.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DraftClearConfirmListener implements OnClickListener {
	final DraftActivity activity;

	DraftClearConfirmListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onDraftsCleared();
	}
}
