/*
 * Queues every FromServiceMsg the framework delivers to this listener, so a test thread can take
 * them one by one, in arrival order, with a time limit.
 */
package com.tencent.qphone.base.util;

import static org.junit.Assert.assertNotNull;

import com.tencent.qphone.base.remote.FromServiceMsg;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app's listener in the tests: keeps the replies in order. */
public class Replies extends BaseActionListener {
	/**
	 * A thread-safe, unbounded queue, so replies delivered on another thread wait here until the
	 * test takes them.
	 */
	private final LinkedBlockingQueue<FromServiceMsg> replies = new LinkedBlockingQueue<FromServiceMsg>();

	@Override
	public void onActionResult(FromServiceMsg msg) {
		replies.add(msg);
	}

	public FromServiceMsg next() throws InterruptedException {
		// Waits at most 10 seconds; a missing reply then fails the test with "no reply" instead of
		// hanging.
		FromServiceMsg msg = replies.poll(10, TimeUnit.SECONDS);
		assertNotNull("no reply", msg);
		return msg;
	}
}
