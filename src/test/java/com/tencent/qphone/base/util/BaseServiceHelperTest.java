/*
 * Exercises sign-in through BaseServiceHelper against the local server: a correct password, the
 * traffic counters it moves, a wrong password, and an account that must answer a picture check
 * with a code. Each reply reaches the Replies listener given to the helper, and next() takes the
 * replies in order. After sign-in, the helper's isUserLogined and getSID queries report the
 * session.
 */
package com.tencent.qphone.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qphone.base.kernel.NetConnCenter;
import com.tencent.qphone.base.remote.FromServiceMsg;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BaseServiceHelperTest {
	/**
	 * Each test instance has its own queue, handed to the helper in setUp.
	 */
	private final Replies replies = new Replies();
	private BaseServiceHelper helper;

	@Before
	public void setUp() {
		helper = BaseServiceHelper.getBaseServiceHelper(TestApp.APP_ID, replies);
	}

	@Test
	public void signInAnswers1000AndKeepsTheSession() throws Exception {
		helper.login("10001", MD5.toMD5Byte("secret1"));
		FromServiceMsg msg = replies.next();
		assertEquals(1000, msg.getResultCode());
		assertEquals("login.auth", msg.getServiceCmd());
		// After sign-in the helper reports status 1000 for the uin and holds a session id for it.
		assertEquals(1000, ((FromServiceMsg) helper.isUserLogined("10001")).getAttribute("login.getStatus"));
		assertNotNull(helper.getSID("10001").getAttribute("login.getSid"));
	}

	@Test
	public void aSignInCountsWhatItSendsAndReceivesOnTheNetworkInUse() throws Exception {
		// the counters' index 0 is wifi, 1 mobile; getTraffic(false) is sent, getTraffic(true) received
		int net = NetConnCenter.getNetStatus() == 1 ? 0 : 1;
		// The counters are read before sign-in, so the strict increases below show that the
		// sign-in moved traffic in both directions.
		long sent = NetConnCenter.getTraffic(false)[net];
		long received = NetConnCenter.getTraffic(true)[net];
		helper.login("10001", MD5.toMD5Byte("secret1"));
		assertEquals(1000, replies.next().getResultCode());
		assertTrue(NetConnCenter.getTraffic(false)[net] > sent);
		assertTrue(NetConnCenter.getTraffic(true)[net] > received);
	}

	@Test
	public void wrongPasswordAnswers2005() throws Exception {
		helper.login("10001", MD5.toMD5Byte("secret2"));
		// A wrong password gets code 2005.
		assertEquals(2005, replies.next().getResultCode());
	}

	@Test
	public void verifyPictureThenCodeSignsIn() throws Exception {
		helper.login("10002", MD5.toMD5Byte("secret2"));
		// Account 10002 must pass a picture check first. The reply has code 2002 and an image in
		// its extra data whose first four bytes are the PNG signature, and the status is 2001
		// while the code is awaited.
		FromServiceMsg picture = replies.next();
		assertEquals(2002, picture.getResultCode());
		byte[] png = picture.extraData.getByteArray("pic");
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
		assertEquals(2001, ((FromServiceMsg) helper.isUserLogined("10002")).getAttribute("login.getStatus"));

		// Sending the code completes the sign-in with code 1000 and a session id.
		helper.sendLoginVerifyCode("10002", "4821");
		FromServiceMsg msg = replies.next();
		assertEquals(1000, msg.getResultCode());
		assertEquals("login.auth", msg.getServiceCmd());
		assertNotNull(helper.getSID("10002").getAttribute("login.getSid"));
	}
}
