/*
 * Refreshes topics and broadcasts, then posts tab.refreshTask again on the tab's handler after
 * 300000 ms, which is five minutes.
 */
package com.tencent.microblog.activity;

class MicroblogTabAutoRefreshRunnable implements Runnable {

	final MicroblogTab tab;

	MicroblogTabAutoRefreshRunnable(MicroblogTab instance) {
		this.tab = instance;
	}

	@Override
	public void run() {
		tab.refreshTopics();
		tab.refreshBroadcasts();
		tab.handler.postDelayed(tab.refreshTask, 300000L);
	}

}
