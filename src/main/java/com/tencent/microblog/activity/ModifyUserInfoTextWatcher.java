/*
 * Shows how many of the 140 allowed characters remain after each edit and colours the counter by
 * whether the text is over the limit.
 */
package com.tencent.microblog.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.microblog.R;

class ModifyUserInfoTextWatcher implements TextWatcher {
	final ModifyUserInfoActivity activity;

	ModifyUserInfoTextWatcher(ModifyUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int remain = 140 - s.length();
		if (remain < 0) {
			activity.countText.setTextColor(activity.getResources().getColor(
					R.color.remain_color_nosend));
			// textOverLimit limits the warning to once per crossing: at 141 characters remain is
			// -1 and the toast shows, further typing stays quiet, and dropping back to 140 clears
			// the flag.
			if (!activity.textOverLimit)
				activity.showToastResource(R.string.text_count_over);
			activity.textOverLimit = true;
		} else {
			activity.textOverLimit = false;
			activity.countText.setTextColor(activity.getResources().getColor(
					R.color.remain_color));
		}
		activity.countText.setText("" + remain);
	}

}
