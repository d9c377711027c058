/*
 * Feeds location updates into a LocationTracker: a better fix replaces lastLocation and is
 * reported once for each pending id.
 */
package com.tencent.microblog.manager;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Iterator;

class LocationUpdateListener implements LocationListener {

    /**
     * Not set by the constructor; it must be assigned before any callback arrives.
     */
    LocationTracker manager;

    LocationUpdateListener() {
    }

    @Override
    public void onLocationChanged(Location location) {
        // isBetterLocation compares the stored fix with the new one; fixes that are not better are
        // dropped.
        if (LocationTracker.isBetterLocation(this.manager.lastLocation, location)) {
            this.manager.lastLocation = location;
            Iterator iterator = this.manager.pending.iterator();
            while (iterator.hasNext()) {
                Long pendingId = (Long) iterator.next();
                long id = pendingId.longValue();
                this.manager.onLocationChanged(location, id);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Re-registers the tracker's listener for the enabled provider with zero minimum time and
        // distance.
        this.manager.locationManager.requestLocationUpdates(provider, 0L, 0.0F, this.manager.listener);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
