/*
 * Key handler for an InstallActivity dialog that consumes the search key by returning true and
 * passes every other key on by returning false.
 */
package com.tencent.microblog.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InstallActivityKeyListener implements DialogInterface.OnKeyListener {

	final InstallActivity activity;
	
	InstallActivityKeyListener(InstallActivity instance) {
		this.activity = instance;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
	
}
