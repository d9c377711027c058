/*
 * Click handler that switches the app back to the main panel of the shared MicroblogTab instance.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

/** 首页切换监听 */
class UserInfoHomeClickListener implements OnClickListener {

	final UserInfoActivity activity;

	UserInfoHomeClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MicroblogTab.getInstance().showMainPanel();
	}
}
