package com.tencent.microblog.activity;

import com.tencent.microblog.component.PanelStateListener;

/**
 * Forwards panel state changes to the hall activity's isLargeScreen.
 */
class HallNewListener implements PanelStateListener {

	final HallNewActivity activity;

	HallNewListener(HallNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged() {
		activity.isLargeScreen();
	}
}
