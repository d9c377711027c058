package com.tencent.microblog.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Does nothing. The name field is display only, and collectInput reads it directly when saving.
 */
class ModifyUserInfoNameTextWatcher implements TextWatcher {
	final ModifyUserInfoActivity activity;

	ModifyUserInfoNameTextWatcher(ModifyUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
