/*
 * Focus listener that selects all text in the activity's password edit box on every focus change,
 * gained or lost.
 */
package com.tencent.microblog.activity;

import android.view.View;

/**
 * 密码焦点监听器。
 * 
 */
class SecondFieldFocusListener implements View.OnFocusChangeListener {

	final AddAccountActivity activity;

	SecondFieldFocusListener(AddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.passwordEdit.selectAll();
	}

}
