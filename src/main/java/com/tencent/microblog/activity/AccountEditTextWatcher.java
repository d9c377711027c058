package com.tencent.microblog.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 账户输入监听器。Does nothing; the account is read from the field when signing in.
 */
class AccountEditTextWatcher implements TextWatcher {

	final AddAccountActivity activity;

	AccountEditTextWatcher(AddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
