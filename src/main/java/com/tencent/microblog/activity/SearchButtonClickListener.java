/*
 * Sets the search field to plain text input and stores its current text as the keyword. It moves
 * the cursor to the end when there is text, then shows the keyboard and the drop-down list.
 */
package com.tencent.microblog.activity;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.microblog.utils.Utils;

class SearchButtonClickListener implements OnClickListener {
	final SearchActivity activity;

	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keyWordInput.setInputType(InputType.TYPE_CLASS_TEXT);
		activity.setKeyWord(activity.keyWordInput.getText().toString(), true);
		if (activity.keyWordInput.getText().length() > 0) {
			activity.keyWordInput
					.setSelection(activity.keyWordInput
							.getText().length());
		}
		Utils.showKeyboardDelayed(activity,
				activity.keyWordInput);
		activity.dropDownList.show();
	}
}
