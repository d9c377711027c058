/*
 * Dialog button handler that only finishes InstallActivity, leaving the stored download settings
 * and the package as they are.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class InstallActivityFinishListener implements DialogInterface.OnClickListener {

	final InstallActivity activity;

	 InstallActivityFinishListener(InstallActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
