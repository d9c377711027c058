package com.tencent.microblog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.qphone.base.util.Host;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qqservice.sub.microblog.MicroblogService;

import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the manifest names it, with the host's part a device would do around its start: the
 * sub service bound and the stand-in server as the kernel's endpoint.
 */
public class TestMicroblogApp extends MicroblogApp {
	@Override
	public void onCreate() {
		// a fresh start of the app's process: the screen is measured anew
		ReflectionHelpers.setStaticField(ScreenLayout.class, "instance", null);
		Host.beforeCreate(this, MicroblogService.class);
		super.onCreate();
		Host.afterCreate();
	}

	/** Runs the main looper until done holds, for at most 20 s. */
	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Signs in through the app's login manager, as the login screen does, until the session is up. */
	public static void signIn(String uin, String password) throws Exception {
		final MicroblogApp app = getInstance();
		assertTrue(app.getSearchManager().login2(uin, MD5.toMD5Byte(password)));
		await(() -> app.getAccountManager().isLoading());
	}
}
