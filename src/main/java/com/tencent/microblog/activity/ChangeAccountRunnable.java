/*
 * Switches the app to another account: it resets the tab host's panels when the host exists,
 * relaunches MicroblogTab with the account in the extras, and closes the calling screen.
 */
package com.tencent.microblog.activity;

import android.content.Intent;

class ChangeAccountRunnable implements Runnable {

	final AddAccountActivity activity;
	final String account;

	ChangeAccountRunnable(AddAccountActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void run() {
		MicroblogTab tabActivity = MicroblogTab.getInstance();
		// getInstance can return null. In that case the reset is skipped and only the launch below
		// runs.
		if (tabActivity != null) {
			tabActivity.showMainPanel();
			tabActivity.resetToHome();
			tabActivity.resetHeader();
			tabActivity.hideTopicsAndBroadcasts();
		}
		Intent intent = new Intent(activity, MicroblogTab.class);
		// CLEAR_TOP returns to an existing MicroblogTab in the task rather than stacking a second
		// one above this activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("change_account", true);
		intent.putExtra("account", account);
		activity.startActivity(intent);
		activity.finish();
	}

}
