package com.tencent.microblog.utils;

/**
 * Posted to the strategy's handler after each foreground tick: schedules the next tick at the
 * next interval, unless the strategy was stopped or restarted meanwhile.
 */
class ForegroundRestartRunnable implements Runnable {

	final ForegroundRefreshTask task;

	ForegroundRestartRunnable(ForegroundRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ForegroundRefreshStrategy strategy = task.strategy;
		if (strategy.refreshTask != task) {
			return;
		}
		if (strategy.intervalIndex < ForegroundRefreshStrategy.INTERVALS.length - 1) {
			strategy.intervalIndex++;
		}
		strategy.refreshTask = new ForegroundRefreshTask(strategy);
		strategy.timer.schedule(strategy.refreshTask,
				ForegroundRefreshStrategy.INTERVALS[strategy.intervalIndex]);
	}
}
