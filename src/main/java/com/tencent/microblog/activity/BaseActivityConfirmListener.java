package com.tencent.microblog.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.tencent.microblog.MicroblogApp;

import java.util.concurrent.atomic.AtomicBoolean;

class BaseActivityConfirmListener implements OnClickListener {

	final BaseActivity activity;
	final AtomicBoolean lock;

	BaseActivityConfirmListener(BaseActivity activity, AtomicBoolean lock) {
		this.activity = activity;
		this.lock = lock;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A thread waiting on lock is woken with true. exitApp runs whether or not a lock was
		// given.
		if (lock != null) {
			synchronized (lock) {
				lock.set(true);
				lock.notifyAll();
			}
		}
		MicroblogApp.getInstance().exitApp();
	}
}
