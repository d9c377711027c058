/*
 * Handles taps on the account-management list of SetAccountMgrActivity. In edit mode a tap on an
 * account row opens a delete confirmation dialog whose yes and cancel buttons get listeners built
 * from this object. Outside edit mode the tapped LoginAccount decides between closing the sub
 * panel and starting a login.
 */
package com.tencent.microblog.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.tencent.microblog.R;
import com.tencent.microblog.model.LoginAccount;

class AccountMgrItemClickListener implements OnItemClickListener {
	final SetAccountMgrActivity activity;

	AccountMgrItemClickListener(SetAccountMgrActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = activity.accountListView.getAdapter().getItem(position);
		// Null items and items that are not LoginAccount are ignored.
		if (item != null && item instanceof LoginAccount) {
			LoginAccount weiboAccount;
			if (activity.accountAdapter.isEditMode()) {
				// Stored on the activity before the dialog opens, because the dialog's button
				// listeners receive only this object and not the tapped position.
				activity.selectedPosition = position;
				// The dialog is built on the MicroblogTab instance, not on the account activity
				// itself.
				new AlertDialog.Builder(MicroblogTab.getInstance()).setTitle(
								R.string.dialog_title).setMessage(
								R.string.dlg_del_acc_msg).setPositiveButton(
								R.string.dialog_yes,
								new ConfirmClickListener(this))
						.setNegativeButton(R.string.dialog_cancel,
								new DialogDismissListener(this))
						.create()
						.show();
			} else {
				weiboAccount = (LoginAccount) item;
				// Tapping the current account only hides the sub panel; any other account starts
				// a login for it (startLogin).
				if (weiboAccount.isDefault) {
					MicroblogTab.getInstance().hideSubPanel();
				} else {
					activity.app.getSearchManager().startLogin(
							MicroblogTab.getInstance(), weiboAccount.uin);
				}
			}
		}
	}
}
