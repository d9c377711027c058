/*
 * Keeps the avatar list selection in step with the typed account text. If the text still equals
 * the current account's name or email, only the cursor moves to the end. Otherwise the first
 * stored account that matches exactly is selected, and with no match the current account is
 * cleared and the selection set to -1.
 */
package com.tencent.microblog.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.tencent.microblog.model.LoginAccount;

/**
 * 跟踪账号输入框的变化，通过此来判断当前选中的账号是哪个
 */
class LoginAccountTextWatcher implements TextWatcher {
	
	final LoginActivity activity;
	
	LoginAccountTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checked first, so text that still names the current account returns early and never runs
		// the search loop below.
		if (activity.currentAccount != null) {
			if (s.toString().equals(activity.currentAccount.name) || s.toString().equals(activity.currentAccount.email)) {
				// 光标移动到最后
				activity.accountInput.setSelection(s.length());
				return;
			}
		}
		// Empty text or a null account list skips the search and falls through to clearing the
		// selection.
		if (activity.accounts != null && !TextUtils.isEmpty(s.toString())) {			
			for (int i = 0; i < activity.accounts.size(); i++) {
				LoginAccount account = (LoginAccount) activity.accounts.get(i);
				// The first account whose name or alias matches exactly is selected.
				// selectItem is skipped when it is already selected.
				if (s.toString().equals(account.name)
						|| s.toString().equals(account.email)) {
					if (activity.avatarList.getSelectedIndex() != i) {
						activity.avatarList.selectItem(i);
					}
					return;
				}
			}
		}
		// 没有找到,将选中项设置为-1，也就是未选中
		if (activity.currentAccount != null) {
			activity.currentAccount = null;
		}
		if (activity.avatarList.getSelectedIndex() != -1) {
			activity.avatarList.selectItem(-1);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
