/*
 * Focus listener that selects all of the host activity's account input on every focus change,
 * whichever view reported it.
 */
package com.tencent.microblog.activity;

import android.view.View;

/**
 * 编辑框焦点变化时全选
 * 
 */
class SelectAllOnFocusListener implements View.OnFocusChangeListener {

	final LoginAnimationListener host;

	SelectAllOnFocusListener(LoginAnimationListener host) {
		this.host = host;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		host.activity.accountInput.selectAll();
	}
}
