/*
 * Keeps the input box's cursor position across focus loss and restores it when focus returns.
 */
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
			owner.savedSelection = owner.inputEdit.getSelectionStart();
		}
		// A saved value of -1 is skipped; otherwise it becomes a collapsed cursor with no
		// selection.
		if (hasFocus && owner.savedSelection != -1) {
			owner.inputEdit.setSelection(owner.savedSelection, owner.savedSelection);
			owner.inputEdit.setSelected(false);
		}
	}

	final MicroblogInput owner;
}
