package com.tencent.mapapi.service;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the last location and the listeners that LocationUpdateDispatcher tells of each update.
 */
public class LocationManager {
	final Location location = new Location("mapapi");
	final List<LocationListener> listeners = new ArrayList<LocationListener>();
}
