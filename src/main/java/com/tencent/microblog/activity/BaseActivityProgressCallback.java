/*
 * Update callback that forwards progress to the activity's handler as messages: 0 on start, 1 with
 * the size in arg1.
 */
package com.tencent.microblog.activity;

import android.os.Message;

import com.tencent.microblog.manager.callback.UpdateCallbackStub;

class BaseActivityProgressCallback extends UpdateCallbackStub {

	final BaseActivity activity;

	BaseActivityProgressCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.handler.sendEmptyMessage(0);
		super.onStart();
	}

	@Override
	public void onCode(int size) {
		// Message.obtain takes a pooled message instead of allocating one for each size report.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = size;
		activity.handler.sendMessage(msg);
		super.onCode(size);
	}
}
