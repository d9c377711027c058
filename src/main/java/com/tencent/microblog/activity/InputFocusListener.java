package com.tencent.microblog.activity;

import android.view.View;

/**
 * 获得焦点监听器
 */
class InputFocusListener implements View.OnFocusChangeListener {

	InputFocusListener(MicroblogInput host) {
		owner = host;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 记录当前光标点
		if (hasFocus == false) {
			owner.cursorPosition = owner.contentInput.getSelectionStart();
		}
		if (hasFocus && owner.cursorPosition != -1) {
			owner.contentInput.setSelection(owner.cursorPosition, owner.cursorPosition);
			owner.contentInput.setSelected(false);
		}
	}

	final MicroblogInput owner;
}
