/*
 * Checks that a request the server never answers ends with result code 1002 once its timeout
 * passes. A first request while the server runs gets 1001 back, and the test waits for the
 * kernel's pending requests to drain. It then stops the server and sends the same request again.
 */
package com.tencent.qphone.base.kernel;

import static org.junit.Assert.assertEquals;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseServiceHelper;
import com.tencent.qphone.base.util.Replies;
import com.tencent.qphone.base.util.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TimeoutHandlerTest {
	@Test
	public void requestWithNoAnswerEndsIn1002() throws Exception {
		Replies replies = new Replies();
		// Replies collects the answers in order, so each next() call matches one sendMsg.
		BaseServiceHelper helper = BaseServiceHelper.getBaseServiceHelper(TestApp.APP_ID, replies);
		// Answered while the stand-in runs (it knows no such command); the kernel's own config
		// requests are answered too before it stops.
		helper.sendMsg(request());
		assertEquals(1001, replies.next().getResultCode());
		// Waits up to 100 × 50 ms = 5 s for the kernel's pending requests to drain, so none is
		// still in flight when the server stops.
		for (int i = 0; i < 100 && !LoginSdkManager.pendingMsgs.isEmpty(); i++) {
			Thread.sleep(50);
		}

		// With the server stopped nothing answers, so the request ends with code 1002 after its
		// 1000 ms timeout.
		TestApp.server.stop();
		helper.sendMsg(request());
		assertEquals(1002, replies.next().getResultCode());
	}

	private static ToServiceMsg request() {
		ToServiceMsg msg = new ToServiceMsg("pad.microblog.service", "10001", "test.echo");
		// 1000 ms keeps the wait well inside the 10 seconds Replies.next allows.
		msg.setTimeout(1000);
		return msg;
	}
}
