/*
 * Click handler that passes the text field's full, untrimmed contents to
 * MicroblogInput.insertInput with 1 as the first argument.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.widget.EditText;

class SendTextButtonClickListener implements View.OnClickListener {

	final MicroblogInput input;
	final EditText textField;

	SendTextButtonClickListener(MicroblogInput input, EditText textField) {
		this.input = input;
		this.textField = textField;
	}

	@Override
	public void onClick(View v) {
		input.insertInput(1, textField.getText()
				.toString());
	}

}
