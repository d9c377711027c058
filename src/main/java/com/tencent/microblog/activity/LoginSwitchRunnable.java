/*
 * Switches to the main tab for the given account: resets the running tab if one exists, then
 * starts the tab activity with the account in its extras and finishes the login screen.
 */
package com.tencent.microblog.activity;

import android.content.Intent;

class LoginSwitchRunnable implements Runnable {

	final LoginActivity activity;

	final String account;

	LoginSwitchRunnable(LoginActivity activity1, String account) {
		this.activity = activity1;
		this.account = account;
	}

	@Override
	public void run() {
		MicroblogTab tab = MicroblogTab.getInstance();
		if (tab != null) {
			tab.showMainPanel();
			tab.resetToHome();
			tab.resetHeader();
			tab.hideTopicsAndBroadcasts();
		}
		Intent intent = new Intent(activity, com.tencent.microblog.activity.MicroblogTab.class);
		// 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so a running tab activity is brought
		// forward and the activities above it are closed.
		intent.addFlags(0x4000000);
		intent.putExtra("change_account", true);
		intent.putExtra("account", account);
		activity.startActivity(intent);
		activity.finish();
	}
}
