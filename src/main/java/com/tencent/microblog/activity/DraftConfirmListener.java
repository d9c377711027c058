/*
 * Dialog click handler that calls onDraftRemoved on the draft activity, whichever button was
 * pressed.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

	class DraftConfirmListener implements DialogInterface.OnClickListener {
		final DraftActivity activity;

		DraftConfirmListener(DraftActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			activity.onDraftRemoved();
		}
	}
