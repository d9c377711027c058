/*
 * Focus listener that selects all text in the activity's account edit box on every focus change,
 * gained or lost, whichever view reported it.
 */
package com.tencent.microblog.activity;

import android.view.View;

/**
 * 账户焦点监听器。
 * 
 */
class FirstFieldFocusListener implements View.OnFocusChangeListener {

	final AddAccountActivity activity;

	FirstFieldFocusListener(AddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.accountEdit.selectAll();
	}

}
