/*
 * Focus listener that selects all text in the login account field whenever its focus changes,
 * gained or lost.
 */
package com.tencent.microblog.activity;

import android.view.View;

class SelectAllFocusListener implements View.OnFocusChangeListener {

	SelectAllFocusListener(LoginAnimationListener host) {
		owner = host;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		owner.activity.accountInput.selectAll();
	}

	final LoginAnimationListener owner;
}
