/*
 * Each message retries tryLoadAccount. A failure schedules another try after 1000 ms while
 * retryCount, compared before it is incremented, is below 10; starting from 0, that allows ten
 * more tries.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;

class MicroblogTabRetryHandler extends Handler {

	final MicroblogTab tab;
	
	
	 MicroblogTabRetryHandler(MicroblogTab instance) {
		this.tab = instance;
	}

	@Override
	public void handleMessage(Message msg) {
		if (tab.tryLoadAccount() == true) {
			return;
		}
		if (tab.retryCount++ < 10) {
			sendEmptyMessageDelayed(0, 1000);
		}
	}

}
