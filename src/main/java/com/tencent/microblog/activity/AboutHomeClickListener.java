/*
 * Click handler that switches the app back to the main panel of the shared MicroblogTab instance;
 * the stored activity plays no part in the click.
 */
package com.tencent.microblog.activity;

import android.view.View;
import android.view.View.OnClickListener;

/** 首页点击响应事件 */
class AboutHomeClickListener implements OnClickListener {

	final AboutActivity activity;

	AboutHomeClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MicroblogTab.getInstance().showMainPanel();
	}
}
