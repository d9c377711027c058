/*
 * When run, tells the held manager's location service to start locating, passing the fixed value
 * 30.
 */
package com.tencent.microblog.manager;

class LocationStartTask implements Runnable {
    final LbsLocationManager locationManager;

    LocationStartTask(LbsLocationManager locationManager2) {
        this.locationManager = locationManager2;
    }

    @Override
    public void run() {
        this.locationManager.locationService.startLocation(30);
    }
}
