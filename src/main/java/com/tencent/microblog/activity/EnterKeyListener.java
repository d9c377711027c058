/*
 * Key listener that, when Enter goes down, hands the field's current text to the input screen for
 * insertion at position 0.
 */
package com.tencent.microblog.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class EnterKeyListener implements View.OnKeyListener {

    EnterKeyListener(MicroblogInput input, EditText textInput) {
        this.input = input;
        this.textInput = textInput;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            String name = textInput.getText().toString();
            input.insertInput(0, name);
        }
        // Returns false so the key event still goes on to the view's default handling.
        return false;
    }

    final MicroblogInput input;
    final EditText textInput;

}
