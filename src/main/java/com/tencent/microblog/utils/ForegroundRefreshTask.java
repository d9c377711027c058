package com.tencent.microblog.utils;

import java.util.TimerTask;

/**
 * Timer task of the foreground refresh strategy: logs the current interval,
 * starts a refresh request and posts a follow-up to the strategy's handler.
 */
class ForegroundRefreshTask extends TimerTask {

	final ForegroundRefreshStrategy strategy;

	ForegroundRefreshTask(ForegroundRefreshStrategy strategy) {
		this.strategy = strategy;
	}
	
	/**
	 * Runs on the Timer thread, then posts the follow-up to the strategy's handler. The request
	 * count is stored as both key and value.
	 */
	@Override
	public void run() {
		AppLog.logInfo("ForegroundRefreshStrategy", "start internal timer at" 
				+ ForegroundRefreshStrategy.INTERVALS[strategy.intervalIndex]);
		final int requestCount = strategy.app.getResourceManager().requestLatestInfo();
		strategy.pendingRequests.put(requestCount, requestCount);
		strategy.handler.post(new ForegroundRestartRunnable(this));
	}
}
