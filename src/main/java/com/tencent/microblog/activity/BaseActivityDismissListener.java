/*
 * Dialog button handler that does nothing but dismiss the dialog, whichever button it is attached
 * to.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class BaseActivityDismissListener implements OnClickListener {

	final BaseActivity activity;

	BaseActivityDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
