/*
 * Receives LBS callbacks from the location library and turns them into ItemConsumer broadcasts on
 * the owning LbsLocationManager's listener holder. A location notification clears the manager's
 * locating flag, then broadcasts a FailureCallback for type 0 or a SuccessCallback for any other
 * type. A response error broadcasts a LocationErrorCallback. Position and POI responses do
 * nothing.
 */
package com.tencent.microblog.manager;

import com.tencent.lbsapi.QLBSNotification;
import com.tencent.lbsapi.model.QLBSPoiInfoBatch;
import com.tencent.lbsapi.model.QLBSPosition;

/**
 * Notifier for LBS(Location Based Service).
 */
class LocationNotifier implements QLBSNotification {

    final LbsLocationManager manager;

    LocationNotifier(LbsLocationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLocationNotification(int type) {

        // The flag is cleared before the broadcast, so listeners already see locating as false;
        // error responses leave it unchanged.
        manager.locating = false;
        if (type == 0) {
            manager.listenerHolder.broadcast(new FailureCallback(this));
        } else {
            manager.listenerHolder.broadcast(new SuccessCallback(this));
        }
    }

    @Override
    public void onResponseError(int reqType, int errorCode, String message) {

        // reqType fills the callback's errorCode field and errorCode fills its subCode, so
        // listeners receive onStatus(reqType, errorCode, message).
        manager.listenerHolder.broadcast(new LocationErrorCallback(this, reqType, errorCode, message));
    }

    @Override
    public void onResponseGetCurPosition(int reqType, QLBSPosition position) {
    }

    @Override
    public void onResponseGetNearPoiList(int reqType, QLBSPoiInfoBatch batch) {
    }

    @Override
    public void onResponseSearchNearPoiList(int reqType, QLBSPoiInfoBatch batch) {
    }

}
