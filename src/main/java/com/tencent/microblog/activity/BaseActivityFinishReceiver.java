/*
 * Broadcast receiver that finishes its activity on any intent it receives; the intent's action and
 * extras are never read.
 */
package com.tencent.microblog.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivityFinishReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	BaseActivityFinishReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
