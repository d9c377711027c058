/*
 * Launches the app from its sign-in screen and checks where each path leads. The paths are a
 * normal sign-in to the home timeline, and the tab buttons' screens. They include a wrong or empty
 * password, and an account without a microblog, all of which keep the form. They also cover a
 * verify picture for account 10002, the first-run guide, and a later start with or without a saved
 * password. The rest are a cancelled sign-in, exit through the back-key dialog, and a screen too
 * small to run on. The ScreenTest helpers set up each test: login and launch start the sign-in
 * activity, signIn completes the form, and await and awaitStart poll until a condition holds or an
 * activity starts.
 */
package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.model.MsgItem;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The app from its launcher against the stand-in server: sign-in, verify picture, guide, main window, exit. */
public class StartTest extends ScreenTest {
	@Test
	public void signInShowsTheHomeTimeline() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		// The first page arrives after the tab shows, so the test waits for it before reading
		// rows.
		await(() -> !home.messageList.isEmpty());
		// alice follows bob and carol: their posts, newest first
		assertEquals("Reading about #Android# today", ((MsgItem) home.messageList.get(0)).text);
		assertEquals("Hello from #Beijing#! @alice welcome aboard", ((MsgItem) home.messageList.get(1)).text);
		assertTrue(home.listView.getCount() > 2);
	}

	@Test
	public void theTabsOpenTheirScreens() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		// Buttons and expected screens are paired by index, so both arrays must keep the same
		// order and length. Home comes last, returning the tab to the screen it opened on.
		int[] buttons = { R.id.tab_at_btn, R.id.tab_msg_btn, R.id.tab_hall_btn, R.id.tab_search_btn, R.id.sb_selfimage,
				R.id.btn_right, R.id.tab_home_btn };
		Class<?>[] screens = { AtMsgListActivity.class, PrivateSessionListActivity.class, HallNewActivity.class,
				SearchActivity.class, UserInfoActivity.class, MicroblogSettingActivity.class, HomeMsgListActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			tab.findViewById(buttons[i]).performClick();
			// Half a second per tap lets the tab switch its child activity before
			// getCurrentActivity is read.
			pause(500);
			assertEquals(screens[i], tab.getCurrentActivity().getClass());
		}
	}

	@Test
	public void aWrongPasswordShowsItsMessageAndKeepsTheForm() {
		LoginActivity login = login();
		login.accountInput.setText("10001");
		login.passwordInput.setText("secret9");
		login.signInButton.performClick();
		// The loading layout shows at once. The refusal then brings the form back with the
		// login_pwd_err toast, the button enabled and no activity started.
		assertEquals(View.VISIBLE, login.loadingLayout.getVisibility());
		await(() -> login.loginLayout.getVisibility() == View.VISIBLE);
		assertEquals(login.getString(R.string.login_pwd_err), ShadowToast.getTextOfLatestToast());
		assertTrue(login.signInButton.isEnabled());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anAccountWithoutMicroblogIsToldSo() {
		LoginActivity login = login();
		login.accountInput.setText("10003");
		login.passwordInput.setText("secret3");
		login.signInButton.performClick();
		await(() -> login.loginLayout.getVisibility() == View.VISIBLE);
		// The text is compared as a literal, not a resource string.
		assertEquals("您还没有开通微博", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGuidesStartButtonEndsIt() {
		LoginActivity login = login();
		login.accountInput.setText("10001");
		login.passwordInput.setText("secret1");
		login.signInButton.performClick();
		// The first sign-in shows the guide. Its start button finishes the guide, and returnResult
		// hands the guide's result back so the sign-in screen goes on to the tab.
		UserGuideActivity guide = awaitStart(login, UserGuideActivity.class);
		guide.gallery.getSelectedView().findViewById(R.id.start_btn).performClick();
		assertTrue(guide.isFinishing());
		returnResult(guide);
		awaitStart(login, MicroblogTab.class);
	}

	@Test
	public void anEmptyPasswordIsRefused() {
		LoginActivity login = login();
		login.accountInput.setText("10001");
		login.signInButton.performClick();
		// With the password empty, only the empty-field toast shows and no request starts, so
		// loading stays gone.
		assertEquals(login.getString(R.string.tip_cantnull), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.loadingLayout.getVisibility());
	}

	@Test
	public void theVerifyPictureShowsAndTheTypedCodeSignsIn() {
		LoginActivity login = login();
		login.accountInput.setText("10002");
		login.passwordInput.setText("secret2");
		login.signInButton.performClick();
		// Account 10002 is sent to the verify picture. The code typed is submitted with done, and
		// enter finishes the sign-in, which ends signed in as carol.
		MicroBlogVerifyCode verify = awaitStart(login, MicroBlogVerifyCode.class);
		assertNotNull(((ImageView) verify.findViewById(R.id.img_validation)).getDrawable());
		verify.codeInput.setText("4821");
		verify.findViewById(R.id.btn_done).performClick();
		assertTrue(verify.isFinishing());
		enter(login);
		assertEquals("carol", MicroblogApp.getInstance().getAccountManager().getAccount().id);
	}

	@Test
	public void theNextStartSignsInWithTheSavedPassword() {
		LoginActivity first = login();
		// Both boxes start ticked on a fresh start.
		assertTrue(first.savePwdBox.isChecked() && first.autoLoginBox.isChecked());
		MicroblogTab tab = signIn(first, "10001", "secret1");
		LoginActivity next = (LoginActivity) launch();
		// the saved account, a placeholder as long as the password, signing in by itself; no guide this time
		await(() -> next.loadingLayout.isShown());
		assertEquals("10001", next.accountInput.getText().toString());
		assertEquals(7, next.passwordInput.getText().length());
		assertTrue(next.autoLoginBox.isChecked());
		// The later start brings back the existing tab instance rather than a new one, and the
		// sign-in screen finishes itself.
		assertSame(tab, awaitStart(next, MicroblogTab.class));
		assertTrue(next.isFinishing());
	}

	@Test
	public void withoutRememberPasswordTheNextStartAsksForIt() {
		LoginActivity first = login();
		// Unticking save password also unticks auto login. The next start fills in only the
		// account, and the 3 s pause checks that nothing signs in by itself.
		first.savePwdBox.performClick();
		assertFalse(first.autoLoginBox.isChecked());
		signIn(first, "10001", "secret1");
		LoginActivity next = login();
		assertEquals("10001", next.accountInput.getText().toString());
		assertEquals("", next.passwordInput.getText().toString());
		assertEquals(View.VISIBLE, next.loginLayout.getVisibility());
		pause(3000);
		assertFalse(next.isFinishing());
	}

	@Test
	public void aCancelledSignInStaysOnTheForm() {
		LoginActivity login = login();
		login.accountInput.setText("10001");
		login.passwordInput.setText("secret1");
		login.signInButton.performClick();
		// The cancel comes right after the tap, before any reply, and the form is back at once.
		login.findViewById(R.id.btn_cancel_login).performClick();
		assertEquals(View.VISIBLE, login.loginLayout.getVisibility());
		// the sign-in still completes, but nothing goes on from it
		await(() -> MicroblogApp.getInstance().getAccountManager().isLoading());
		// The long pause lets the request in flight end before the test checks that no activity
		// started and the screen is still open.
		pause(15000);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void exitThroughTheConfirmation() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		// A true return means the tab took the back key and showed the confirmation. Confirming
		// finishes home, sets the current uin to 0 and kills the process, which ShadowProcess
		// records instead of ending the test.
		assertTrue(tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pause(1000);
		assertTrue(home.isFinishing());
		assertEquals(0, MicroblogApp.getInstance().getCurrentUin());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	@Config(qualifiers = "w640dp-h400dp-land-mdpi")
	public void aSmallScreenIsNotSupported() {
		// A 640 by 400 dp landscape screen: the sign-in screen finishes at once and opens
		// NotSupportedScreen with its download button.
		LoginActivity login = (LoginActivity) launch();
		assertTrue(login.isFinishing());
		assertNotNull(awaitStart(login, NotSupportedScreen.class).findViewById(R.id.btn_download));
		// the splash timer of the finished sign-in screen doesn't reach it
		pause(2000);
	}
}
