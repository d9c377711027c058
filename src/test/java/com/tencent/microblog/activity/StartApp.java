package com.tencent.microblog.activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher activity against the stand-in server and writes what the
 * screen shows to target/shot.png (README, "Start"). With -Daccount=... -Dpassword=... it signs in
 * too and writes the main window to target/shot-main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ScreenTest {
	@Test
	public void start() {
		// the device's position for the map screens (the map host is set by the host's part, Host)
		System.setProperty("lbs.position", System.getProperty("lbs.position", "39.9124,116.3973"));
		LoginActivity login = login();
		shot(login, "target/shot.png");
		String account = System.getProperty("account");
		if (account != null) {
			MicroblogTab tab = signIn(login, account, System.getProperty("password", ""));
			HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
			await(() -> !home.messageList.isEmpty());
			pause(1000);
			shot(tab, "target/shot-main.png");
		}
	}
}
