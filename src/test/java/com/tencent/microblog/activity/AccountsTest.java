package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.component.DragRefreshListView;
import com.tencent.microblog.model.LoginAccount;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The account manager panel: a second account added and switched between, a saved account deleted;
 * the home timeline and its friend groups after switching back.
 */
public class AccountsTest extends ScreenTest {
	static SetAccountMgrActivity accounts(MicroblogTab tab) {
		SettingsTest.choose(tab, R.id.lv_third, 0);
		return (SetAccountMgrActivity) topPanel(tab);
	}

	static String signedIn() {
		return MicroblogApp.getInstance().getAccountManager().getAccount().id;
	}

	/** Adds bob from the account manager: he is signed in in place of alice. */
	void addBob(MicroblogTab tab) {
		accounts(tab).findViewById(R.id.btn_add_account).performClick();
		AddAccountActivity add = awaitStart(tab, AddAccountActivity.class);
		add.accountEdit.setText("10004");
		add.passwordEdit.setText("secret4");
		add.signInButton.performClick();
		assertSame(tab, awaitStart(add, MicroblogTab.class));
		await(() -> "bob".equals(signedIn()));
		assertTrue(add.isFinishing());
	}

	/** Taps alice in the account manager; she signs in again by herself. */
	void switchToAlice(MicroblogTab tab) {
		accounts(tab).accountListView.performItemClick(null, 1, 1);
		assertSame(tab, awaitStart(awaitStart(tab, LoginActivity.class), MicroblogTab.class));
	}

	@Test
	public void addASecondAccountAndSwitchBack() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		addBob(tab);

		// bob, signed in last, is the current account; tapping alice signs her in again
		SetAccountMgrActivity mgr = accounts(tab);
		assertEquals(2, mgr.accountAdapter.getCount());
		LoginAccount first = (LoginAccount) mgr.accountAdapter.getItem(0);
		assertTrue("bob".equals(first.name) && first.isDefault);
		// the switch can be called off with Back, alice having chosen to sign in by herself
		mgr.accountListView.performItemClick(null, 1, 1);
		LoginActivity cancelled = awaitStart(tab, LoginActivity.class);
		await(() -> cancelled.findViewById(R.id.splash).getVisibility() == View.GONE && cancelled.inputBox.getAnimation() == null);
		cancelled.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(cancelled.isFinishing());
		mgr.accountListView.performItemClick(null, 1, 1);
		LoginActivity login = awaitStart(tab, LoginActivity.class);
		assertSame(tab, awaitStart(login, MicroblogTab.class));
		await(() -> "alice".equals(signedIn()));
	}

	@Test
	public void deleteASavedAccount() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		SetAccountMgrActivity mgr = accounts(tab);
		mgr.findViewById(R.id.btn_edit).performClick();
		mgr.accountListView.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the last account gone, the sign-in screen comes back, with no way to cancel it
		LoginActivity login = awaitStart(tab, LoginActivity.class);
		assertFalse(login.getIntent().getBooleanExtra("can_cancel", true));
		assertEquals(0, mgr.accountAdapter.getCount());
		assertTrue(MicroblogApp.getInstance().getShareManager().getAllAccounts().isEmpty());
	}

	@Test
	public void aHomeRefreshedAtOnceAfterSwitchingBackLosesNoPostToItsNextPage() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		await(() -> home.messageList.size() == 2 && !home.refreshLoading.isShown());
		// 32 posts of bob newer than alice's two: a page of 30 ends above a gap
		for (int i = 1; i <= 32; i++) {
			Seed.post("bob", "Lap " + i);
		}
		addBob(tab);
		await(() -> home.messageList.size() == 30 && !home.refreshLoading.isShown());
		// alice pulls at once, before the posts cached for her are listed again, then once more
		switchToAlice(tab);
		((DragRefreshListView) home.listView).notifyRefresh();
		await(() -> !home.refreshLoading.isShown());
		((DragRefreshListView) home.listView).notifyRefresh();
		await(() -> home.messageList.size() == 30 && home.messageAdapter.createItemView() == 0);
		int footer = home.listView.getCount() - 1;
		home.listView.performItemClick(home.listView.getAdapter().getView(footer, null, home.listView), footer, footer);
		await(() -> home.messageList.size() > 30);
		assertEquals("Lap 2", TimelineTest.text(home.messageList, 30));
	}

	@Test
	public void theFriendGroupsAfterSwitchingAccountsAndBack() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		addBob(tab);
		switchToAlice(tab);
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		await(() -> MicroblogApp.getInstance().getAccountManager().getUserGroups() != null);
		home.findViewById(R.id.btn_msg_group).performClick();
		ListView groups = (ListView) ((ViewGroup) home.groupDialog.findViewById(android.R.id.content)).getChildAt(0);
		// the home timeline, 同事 and 朋友
		assertEquals(3, groups.getAdapter().getCount());
	}
}
