/*
 * Keeps a search row in step with the typed text. Non-empty text shows the layout and copies the
 * text into textView. Null or empty text clears the label and hides the layout. Every change then
 * runs the filter, with a SearchFilterCompleteListener bound to this watcher.
 */
package com.tencent.microblog.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class UserFilterTextWatcher implements TextWatcher {

	final MicroblogInput input;
	final LinearLayout layout;
	final TextView textView;
	final Filter filter;
	final ListView listView;

	UserFilterTextWatcher(MicroblogInput input, LinearLayout layout,
			TextView textView, Filter filter, ListView listView) {
		this.input = input;
		this.layout = layout;
		this.textView = textView;
		this.filter = filter;
		this.listView = listView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() > 0) {
			if (layout.getVisibility() != View.VISIBLE) {
				layout.setVisibility(View.VISIBLE);
			}
			textView.setText(s);
		} else {
			textView.setText("");
			// GONE rather than INVISIBLE, so the hidden row takes no space.
			layout.setVisibility(View.GONE);
		}
		// Runs on empty text too, so clearing the field also filters the list again.
		filter.filter(s, new SearchFilterCompleteListener(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
