package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Deadlines of sent messages. A message scheduled again gets the new deadline.
 */
public class TimeoutChecker {
	private final ConcurrentHashMap<ToServiceMsg, Long> deadlines = new ConcurrentHashMap<ToServiceMsg, Long>();

	public void schedule(ToServiceMsg msg, long timeout) {
		deadlines.put(msg, System.currentTimeMillis() + timeout);
	}

	/** Hands each message past its deadline to the callback once. */
	public void check(TimeoutCallback callback) {
		long now = System.currentTimeMillis();
		for (Map.Entry<ToServiceMsg, Long> e : deadlines.entrySet()) {
			if (now >= e.getValue() && deadlines.remove(e.getKey(), e.getValue())) {
				callback.onTimeout(e.getKey(), now - e.getValue());
			}
		}
	}
}
