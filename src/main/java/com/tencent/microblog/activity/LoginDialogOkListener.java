/*
 * Confirm-button handler that removes, through the host's activity, the account at the index fixed
 * when the listener was built.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class LoginDialogOkListener implements DialogInterface.OnClickListener {

	final LoginAccountSelectListener host;
	final int index;

	LoginDialogOkListener(LoginAccountSelectListener host, int index) {
		this.host = host;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.activity.removeAccount(index);
	}

}
