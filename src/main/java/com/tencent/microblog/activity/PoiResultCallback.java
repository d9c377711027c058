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
		// protocolresult must be non-null, since its model is read directly. A null parse result
		// hides the locating view and shows the failure toast.
		activity.poiResult = activity.parsePoiResult((MicroblogPoiList) protocolresult.model);
		if (activity.poiResult != null) {
			activity.locationView.setVisibility(0);
			activity.locationHintView.setVisibility(8);
			// Shows the chosen POI's name and selects the location button. The listener is told
			// only if one is set.
			activity.locationText.setText(activity.poiResult.poi.name);
			activity.locationButton.setSelected(true);
			if (activity.locationListener != null)
				activity.locationListener.onPoiChanged(activity.poiResult.poi);
		} else {
			activity.locatingView.setVisibility(8);
			activity.showToast(activity.getString(R.string.failed_location));
		}
	}
}
