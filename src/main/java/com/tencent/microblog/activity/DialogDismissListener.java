/*
 * Dialog button handler that only closes its dialog, whichever button was pressed, and changes no
 * other state.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	DialogDismissListener(AccountMgrItemClickListener host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	final AccountMgrItemClickListener host;
}
