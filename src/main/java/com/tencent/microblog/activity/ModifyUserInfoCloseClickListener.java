/*
 * Click listener that closes ModifyUserInfoActivity with finish, whatever view was clicked,
 * without saving.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ModifyUserInfoCloseClickListener implements OnClickListener {
	final ModifyUserInfoActivity activity;

	ModifyUserInfoCloseClickListener(ModifyUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
