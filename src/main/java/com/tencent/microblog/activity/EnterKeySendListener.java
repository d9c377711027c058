/*
 * Key listener that, on the down press of Enter, hands the text field's current contents to
 * MicroblogInput.insertInput with 1 as the first argument.
 */
package com.tencent.microblog.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 键盘回车事件监听。
 * 
 */
class EnterKeySendListener implements View.OnKeyListener {

	final MicroblogInput input;
	final EditText textField;

	EnterKeySendListener(MicroblogInput input, EditText textField) {
		this.input = input;
		this.textField = textField;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			input.insertInput(1, textField.getText()
					.toString());
		}
		// Returning false leaves the event unconsumed, so the field still receives the Enter key.
		return false;
	}

}
