package com.tencent.mapapi.service;

import android.location.Location;

/**
 * Told of each location update; the location is null when no position was found.
 */
public interface LocationListener {
	public void onLocationChanged(Location location);
}
