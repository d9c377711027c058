/*
 * Shows the soft keyboard for the text field when the field gains focus.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SoftKeyboardFocusListener implements
        android.view.View.OnFocusChangeListener {

    SoftKeyboardFocusListener(MicroblogInput input, EditText textInput) {
        this.input = input;
        this.textInput = textInput;
    }

    public void onFocusChange(View view, boolean focused) {
        if (focused == true) {
            // Asks only while the input method manager reports not active; SHOW_IMPLICIT marks the
            // request as not explicitly made by the user.
            if (!input.inputMethodManager.isActive()) {
                input.inputMethodManager
                        .showSoftInput(textInput,
                                InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    final MicroblogInput input;
    final EditText textInput;
}
