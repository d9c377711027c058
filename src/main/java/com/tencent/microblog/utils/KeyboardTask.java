package com.tencent.microblog.utils;

import android.content.Context;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * Timer task of Utils.showKeyboardDelayed: shows the soft keyboard for the edit text.
 */
class KeyboardTask extends TimerTask {

	final Context context;
	final EditText editText;

	KeyboardTask(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	@Override
	public void run() {
		Utils.showKeyboard(context, editText);
	}
}
