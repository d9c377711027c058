/*
 * Receives device data for the location of the post being written. With data, it asks the session
 * manager for the first page of POIs from those bytes. Otherwise it hides the locating view and
 * shows a failure toast.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.DataCallbackStub;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.AppLog;

import java.util.List;

class LocationDataCallback extends DataCallbackStub {

	final MicroblogInput activity;

	LocationDataCallback(MicroblogInput microblogInput) {
		activity = microblogInput;
	}

	@Override
	public void onData(boolean flag, List list, byte abyte0[]) {
		AppLog.logWarning("clark", "get the deviceData");
		if (flag && abyte0 != null) {
			activity.app.getSessionManager().getPoiList2(abyte0, 500, ParameterEnums.PageType.FIRST_PAGE, 30);
		} else {
			// 8 is View.GONE.
			activity.locatingView.setVisibility(8);
			activity.showToast(activity.getString(R.string.failed_location));
		}

	}
}
