/*
 * Refreshes topics and then broadcasts once; unlike the auto-refresh runnable, it schedules
 * nothing further.
 */
package com.tencent.microblog.activity;

class MicroblogTabRefreshRunnable implements Runnable {

	final MicroblogTab tab;
	
	MicroblogTabRefreshRunnable(MicroblogTab instance) {
		this.tab = instance;
	}

	@Override
	public void run() {
		tab.refreshTopics();
		tab.refreshBroadcasts();
	}

}
