/*
 * Dialog button handler that asks the application's resource manager to delete the message whose
 * id was captured when the handler was built.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class BaseActivityDeleteListener implements OnClickListener {

	final BaseActivity activity;

	final long itemId;

	BaseActivityDeleteListener(BaseActivity activity, long itemId) {
		this.activity = activity;
		this.itemId = itemId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Which button was pressed is ignored, so this listener belongs only on the confirming
		// button.
		activity.app.getResourceManager().deleteMsg(itemId);
	}
}
