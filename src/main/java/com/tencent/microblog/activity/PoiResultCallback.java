/*
 * Handles the POI result, which arrives through onError. fillPoiLocation turns the model into a
 * location list. On success, the position view replaces the locating view; on failure, a toast is
 * shown.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.UpdateCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiList;

class PoiResultCallback extends UpdateCallbackStub {

	final MicroblogInput activity;

	PoiResultCallback(MicroblogInput microblogInput) {
		activity = microblogInput;
	}

	@Override
	public void onError(ProtocolResult protocolresult) {
		// The cast assumes the model is a MicroblogPoiList; a null return from fillPoiLocation
		// takes the failure branch.
		activity.poiList = activity.fillPoiLocation((MicroblogPoiList) protocolresult.model);
		if (activity.poiList != null) {
			activity.locationPositionView.setVisibility(0);
			activity.locatingView.setVisibility(8);
			// Shows the chosen POI's name and selects the location button. The draft takes the
			// location only if one is loaded.
			activity.locationText.setText(activity.poiList.location.name);
			activity.locationButton.setSelected(true);
			if (activity.draft != null)
				activity.draft.setLocation(activity.poiList.location);
		} else {
			// 8 is View.GONE; the toast is the same failure message used when device data is
			// missing.
			activity.locatingView.setVisibility(8);
			activity.showToast(activity.getString(R.string.failed_location));
		}
	}
}
