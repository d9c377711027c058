/*
 * Cancel-button handler that closes the dialog and, when a lock was supplied, wakes every thread
 * waiting on it with false.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.concurrent.atomic.AtomicBoolean;

class BaseActivityDialogCancelListener implements OnClickListener {

	final BaseActivity activity;
	final AtomicBoolean lock;

	BaseActivityDialogCancelListener(BaseActivity activity, AtomicBoolean lock) {
		this.activity = activity;
		this.lock = lock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before any waiter is released.
		dialog.dismiss();
		// A null lock means no one waits, so only the dismiss happens.
		if (lock != null) {
			synchronized (lock) {
				lock.set(false);
				lock.notifyAll();
			}
		}
	}
}
