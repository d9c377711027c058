package com.tencent.map.location;

import com.tencent.map.location.model.LocationInfo;

/**
 * Receives each location result of the location engine.
 */
public interface LocationResultCallback {
	public void onLocationResult(long errCode, LocationInfo info);
}
