package com.tencent.microblog.utils;

import android.os.Handler;
import android.os.Looper;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.MicroblogCallback;

import java.util.HashMap;
import java.util.Timer;

/**
 * Process-wide singleton that polls the latest counts while the app is in the foreground: each
 * start() restarts from the first interval, and every tick moves on to the next, longer one.
 */
public class ForegroundRefreshStrategy {

	// 2 min, 5 min, 10 min, 10 min, 10 min
	static final int[] INTERVALS = new int[] { 1000 * 60 * 2, 1000 * 60 * 5,
			1000 * 60 * 10, 1000 * 60 * 10, 1000 * 60 * 10 };

	private static ForegroundRefreshStrategy instance = null;

	int intervalIndex = 0;
	Handler handler = new Handler(Looper.getMainLooper());
	Timer timer = new Timer();
	ForegroundRefreshTask refreshTask = null;
	HashMap pendingRequests = new HashMap();
	private boolean running = false;
	private MicroblogCallback listener = new ForegroundRefreshListener(this);
	MicroblogApp app = MicroblogApp.getInstance();

	private ForegroundRefreshStrategy() {
	}

	public static ForegroundRefreshStrategy getInstance() {
		if (instance == null) {
			instance = new ForegroundRefreshStrategy();
		}
		return instance;
	}

	public void start() {
		if (!app.getSettingManager().isPageAutoRefresh()) {
			return;
		}
		stop();
		running = true;
		app.getResourceManager().getAsyncQueue().register(listener);
		intervalIndex = 0;
		refreshTask = new ForegroundRefreshTask(this);
		timer.schedule(refreshTask, INTERVALS[intervalIndex]);
	}

	public void stop() {
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (running) {
			app.getResourceManager().getAsyncQueue().unregister(listener);
			running = false;
		}
	}
}
