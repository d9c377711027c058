/*
 * When the text field gains focus and the input method manager reports itself inactive, asks for
 * the soft keyboard to be shown for that field.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SoftInputFocusListener implements View.OnFocusChangeListener {

	final MicroblogInput input;
	final EditText textField;

	SoftInputFocusListener(MicroblogInput input, EditText textField) {
		this.input = input;
		this.textField = textField;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus does nothing, and the keyboard is not hidden here.
		if (hasFocus && !input.inputMethodManager.isActive()) {
			input.inputMethodManager.showSoftInput(textField,
					InputMethodManager.SHOW_IMPLICIT);
		}
	}

}
