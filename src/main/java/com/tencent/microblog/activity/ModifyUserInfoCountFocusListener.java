/*
 * Shows the character counter of ModifyUserInfoActivity while the watched field has focus and
 * makes it INVISIBLE when focus leaves, so the layout keeps its space.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class ModifyUserInfoCountFocusListener implements OnFocusChangeListener {
	final ModifyUserInfoActivity activity;

	ModifyUserInfoCountFocusListener(ModifyUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.countText.setVisibility(View.VISIBLE);
		} else {
			activity.countText.setVisibility(View.INVISIBLE);
		}
	}
}
