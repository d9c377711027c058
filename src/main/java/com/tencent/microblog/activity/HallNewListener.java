package com.tencent.microblog.activity;

import com.tencent.microblog.component.PanelStateListener;

/**
 * Forwards panel state changes to the hall activity's onPanelStateChanged.
 */
class HallNewListener implements PanelStateListener {

	final HallNewActivity activity;

	HallNewListener(HallNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged() {
		activity.onPanelStateChanged();
	}
}
