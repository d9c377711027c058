package com.tencent.microblog.utils;

import java.util.TimerTask;

/**
 * Timer task of the background refresh strategy: starts a latest-info request, then schedules the
 * next tick at the next interval on the strategy's handler, unless it was stopped meanwhile.
 */
class BackgroundRefreshTask extends TimerTask {

	final BackgroundRefreshStrategy strategy;

	BackgroundRefreshTask(BackgroundRefreshStrategy strategy) {
		this.strategy = strategy;
	}

	@Override
	public void run() {
		final int requestCount = strategy.app.getResourceManager().requestLatestInfo();
		strategy.pendingRequests.put(requestCount, requestCount);
		strategy.handler.post(new Runnable() {
			@Override
			public void run() {
				if (strategy.refreshTask != BackgroundRefreshTask.this) {
					return;
				}
				if (strategy.index < BackgroundRefreshStrategy.refreshIntervals.length - 1) {
					strategy.index++;
				}
				strategy.refreshTask = new BackgroundRefreshTask(strategy);
				strategy.timer.schedule(strategy.refreshTask,
						BackgroundRefreshStrategy.refreshIntervals[strategy.index]);
			}
		});
	}
}
