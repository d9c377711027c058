/*
 * Updates the conversation input's remaining-count view and clear button on every text change, and
 * copies the current text into draftText; only onTextChanged does any work.
 */
package com.tencent.microblog.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.microblog.R;

class ConversationTextWatcher implements TextWatcher {
	
	final ConversationActivity activity;
	
	 ConversationTextWatcher(ConversationActivity instance) {
		this.activity = instance;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int sourceLength = 0;
		// The remaining count is 140 minus the word count from inputEdit; 150 words gives -10,
		// which shows the over-limit toast and the text "-10".
		sourceLength = 140 - activity.inputEdit.getWordCount();
		if (activity.inputEdit.length() > 0)
			activity.clearTextButton
					.setImageResource(R.drawable.mi_red_clear_nor);
		else
			activity.clearTextButton.setImageResource(R.drawable.mi_clear_nor);
		// The remain colour is set only when the count is not negative.
		if (sourceLength < 0) {
			activity.showToastResource(R.string.text_count_over);
		} else {
			activity.remainCountView
					.setTextColor(MicroblogTab.getInstance().getResources()
							.getColor(R.color.remain_color));
		}
		activity.remainCountView.setText(sourceLength + "");
		// A count of 140 means nothing has been counted, so the clear view stops taking clicks and
		// the button gets its plain background.
		if (sourceLength == 140) {
			activity.clearMsgView.setClickable(false);
			activity.clearTextButton
					.setBackgroundResource(R.drawable.mi_clear_selector);
		} else {
			activity.clearMsgView.setClickable(true);
			activity.clearTextButton
					.setBackgroundResource(R.drawable.mi_red_clear_selector);
		}
		activity.draftText = activity.inputEdit.getText().toString();
	}

}
