/*
 * Dialog button handler whose only action is to dismiss the clicked dialog, whatever button index
 * is passed.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final LoginAccountSelectListener host;

	DismissDialogListener(LoginAccountSelectListener host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
