/*
 * Receives location results, copies any position into the manager's shared location object, and
 * forwards that object to every registered listener, or null when the status is 1.
 */
package com.tencent.mapapi.service;

import com.tencent.map.location.LocationResultCallback;
import com.tencent.map.location.model.LocationInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class LocationUpdateDispatcher implements LocationResultCallback {
	final LocationManager locationManager;
	
	LocationUpdateDispatcher(LocationManager manager) {
		this.locationManager = manager;
	}
	
	@Override
	public void onLocationResult(long errCode, LocationInfo info) {
		// A status of 1 carries no position; listeners then receive null.
		if(info.status != 1) {
			locationManager.location.setLatitude(info.point.latitude);
			locationManager.location.setLongitude(info.point.longitude);
			locationManager.location.setAccuracy(info.accuracy);
		}
		
		// Listeners are copied while holding the list's lock and then notified from the copy. A
		// listener that adds or removes listeners during its callback therefore cannot disturb
		// this iteration, and the lock is not held while calling out.
		List<com.tencent.mapapi.service.LocationListener> tempObs = new LinkedList<com.tencent.mapapi.service.LocationListener>();
		synchronized(locationManager.listeners) {
			tempObs.addAll(locationManager.listeners);
		}
		
		synchronized (tempObs) {
			Iterator<com.tencent.mapapi.service.LocationListener> iter = tempObs.iterator();
			while(iter.hasNext()) {
				com.tencent.mapapi.service.LocationListener iObserver = iter.next();
				if(info.status != 1) {
					iObserver.onLocationChanged(locationManager.location);
				} else {
					iObserver.onLocationChanged(null);
				}
			}
		}
	}	
}
