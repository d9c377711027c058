/*
 * Focus listener that shows the soft keyboard for the search field when a view gains focus while
 * the input method manager reports itself inactive. Losing focus does nothing.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PrivateSessionFocusListener implements View.OnFocusChangeListener {

    final PrivateSessionListActivity activity;
    
    PrivateSessionFocusListener(PrivateSessionListActivity activity)
    {
        this.activity =activity;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if ( hasFocus && !activity.inputMethodManager.isActive() ) {
			activity.inputMethodManager.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
