/*
 * Runs a singleton background refresh. start registers a callback listener with the app's async
 * queue and schedules one refresh task on a timer. stop cancels that task and, if a run was
 * active, clears the notification, unregisters the listener and starts the foreground strategy.
 * start calls stop first, so repeated starts leave a single scheduled task.
 */
package com.tencent.microblog.utils;

import android.os.Handler;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.MicroblogCallback;

import java.util.HashMap;
import java.util.Timer;

public class BackgroundRefreshStrategy {

	// 10 min, 30 min, 1h, 1h, 1h
	static final int[] refreshIntervals = new int[] { 1000 * 60 * 10, 1000 * 60 * 30,
			1000 * 60 * 60, 1000 * 60 * 60, 1000 * 60 * 60 };

	private static BackgroundRefreshStrategy instance = null;

	int index = 0;
	Handler handler = new Handler();
	Timer timer = new Timer();
	BackgroundRefreshTask refreshTask = null;
	HashMap pendingRequests = new HashMap();
	private boolean running = false;
	private MicroblogCallback listener = new BackgroundRefreshListener(this);
	MicroblogApp app = MicroblogApp.getInstance();

	private BackgroundRefreshStrategy() {
	}

	public static BackgroundRefreshStrategy getInstance() {
		if (instance == null) {
			instance = new BackgroundRefreshStrategy();
		}
		return instance;
	}

	public void start() {
		// When page auto-refresh is off in settings, this returns at once and leaves any
		// earlier task and state untouched.
		if (!app.getSettingManager().isPageAutoRefresh()) {
			return;
		}
		// If a run is already active, this stop also clears the notification and starts the
		// foreground strategy before background state is set up again.
		stop();
		running = true;
		app.getResourceManager().getAsyncQueue().register(listener);
		// Resets to the first interval on every start.
		index = 0;
		refreshTask = new BackgroundRefreshTask(BackgroundRefreshStrategy.this);
		timer.schedule(refreshTask, refreshIntervals[index]);
		AppLog.logDebugTagged("BackgroundRefreshStrategy",
				"reset timer");
	}

	public void stop() {
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		// The running flag makes the unregister and foreground handoff happen once per start. A
		// second stop only finds refreshTask already null.
		if (running) {
			NotificationHelper.getInstance().cancelNotification();
			app.getResourceManager().getAsyncQueue().unregister(listener);
			running = false;
			ForegroundRefreshStrategy.getInstance().start();
		}
		AppLog.logDebugTagged("BackgroundRefreshStrategy",
				"clear background timer if need?");
	}


}
