/*
 * Dialog click handler that closes its dialog and does nothing else, whichever button was pressed.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

	class DraftDismissListener implements DialogInterface.OnClickListener {
		final DraftActivity activity;

		DraftDismissListener(DraftActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
		}
	}
