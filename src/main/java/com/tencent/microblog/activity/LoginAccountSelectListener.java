/*
 * Account picker listener for the login screen that applies a chosen account to the inputs or
 * confirms removal of one.
 */
package com.tencent.microblog.activity;

import android.app.AlertDialog;

import com.tencent.microblog.R;
import com.tencent.microblog.component.OnItemCountListener;
import com.tencent.microblog.model.LoginAccount;

/** 账号选择监听 */
class LoginAccountSelectListener implements OnItemCountListener {

	final LoginActivity activity;

	LoginAccountSelectListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemAdded(int position) {
		// Index -1 stands for a new entry and clears the inputs.
		if (-1 == position) {// 新建
			activity.resetInputs();
		} else if (activity.accounts != null && position < activity.accounts.size() && (activity.currentAccount == null || !activity.currentAccount.equals(activity.accounts.get(position)))) {
			// Positions at or past the list size are ignored, and picking the account already
			// current does not reapply it.
			activity.currentAccount = (LoginAccount) activity.accounts.get(position);
			activity.applyAccount(activity.currentAccount);
		}
	}

	@Override
	public void onItemRemoved(int position) {

		// Removal waits for confirmation: the yes button gets the position through
		// LoginDialogOkListener, while cancel only closes the dialog.
		new AlertDialog.Builder(activity).setTitle(R.string.dialog_title).setMessage(R.string.dlg_del_acc_msg)
				.setPositiveButton(R.string.dialog_yes, new LoginDialogOkListener(this, position)).setNegativeButton(R.string.dialog_cancel, new DismissDialogListener(this))
				.create().show();
	}
}
