/*
 * Dialog button handler that, whichever button fired it, asks the host listener's activity to
 * delete its selected account.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	ConfirmClickListener(AccountMgrItemClickListener host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.activity.deleteSelectedAccount();
	}

	final AccountMgrItemClickListener host;
}
