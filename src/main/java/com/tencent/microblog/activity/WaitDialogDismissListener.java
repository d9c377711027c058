/*
 * Dismisses the dialog, then, when a flag was given, sets it to false and calls notifyAll under
 * its monitor so that threads waiting on that flag wake and see false.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

class WaitDialogDismissListener implements DialogInterface.OnClickListener {

	final MicroblogTab tab;
	final AtomicBoolean waitFlag;
	 WaitDialogDismissListener(MicroblogTab instance, AtomicBoolean waitFlag) {
		this.tab = instance;
		this.waitFlag = waitFlag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (waitFlag != null) {
			synchronized (waitFlag) {
				waitFlag.set(false);
				waitFlag.notifyAll();
			}
		}
	}

}
