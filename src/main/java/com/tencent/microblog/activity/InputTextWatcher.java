/*
 * Text watcher for the post input that updates the remaining-count label and the clear button on
 * every change.
 */
package com.tencent.microblog.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.microblog.R;

class InputTextWatcher implements TextWatcher {

	InputTextWatcher(MicroblogInput host) {
		this.owner = host;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Remaining count is 140 minus the box's word count, e.g. 150 words gives -10, shown in
		// the over-limit color.
		int n = 140 - owner.inputEdit.getWordCount();
		if (n < 0) {
			owner.remainCountView.setTextColor(owner.getResources().getColor(
					R.color.remain_color_nosend));
			// overLimit makes the toast fire only when the text first crosses the limit, not on
			// every keystroke past it.
			if (owner.overLimit == false)
				owner.showToastResource(R.string.text_count_over);
			owner.overLimit = true;
		} else {
			owner.overLimit = false;
			owner.remainCountView.setTextColor(owner.getResources().getColor(
					R.color.remain_color));
		}
		owner.remainCountView.setText(n + "");
		// The clear button stays visible either way; it is enabled and drawn red only while there
		// is text.
		if (s.length() > 0) {
			owner.clearTextView.setEnabled(true);
			owner.clearTextView.setImageResource(R.drawable.mi_red_clear_selector);
			owner.clearTextView.setVisibility(View.VISIBLE);
		} else {
			owner.clearTextView.setEnabled(false);
			owner.clearTextView.setImageResource(R.drawable.mi_clear_selector);
			owner.clearTextView.setVisibility(View.VISIBLE);
		}
	}

	final MicroblogInput owner;
}
