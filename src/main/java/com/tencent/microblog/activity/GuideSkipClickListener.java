/*
 * Click handler that ends the user guide at once through finishGuide, whichever image is showing.
 */
package com.tencent.microblog.activity;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {

	final UserGuideActivity activity;

	GuideSkipClickListener(UserGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishGuide();
	}

}
