/*
 * Runs a search with the field's text when the keyboard's search action fires. It returns true for
 * every action, so the editor treats all of them, search or not, as handled.
 */
package com.tencent.microblog.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class SearchEditorActionListener implements OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.doSearch(activity.keyWordInput
					.getEditableText().toString());
		}
		return true;
	}
}
