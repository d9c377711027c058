package com.tencent.microblog.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 账户输入监听器。A changed account drops the password typed for the previous one.
 */
class AccountEditTextWatcher implements TextWatcher {

	final AddAccountActivity activity;

	AccountEditTextWatcher(AddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.passwordEdit != null && activity.passwordEdit.length() > 0) {
			activity.passwordEdit.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
