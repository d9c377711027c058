package com.tencent.microblog.activity;

import android.content.DialogInterface;

class LoginDialogOkListener implements DialogInterface.OnClickListener {

	final AccountDialogListener host;
	final int index;

	LoginDialogOkListener(AccountDialogListener host, int index) {
		this.host = host;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.activity.confirmAccountAction(index);
	}

}
