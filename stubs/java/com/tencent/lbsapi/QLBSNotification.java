// Stand-in for the outside LBS SDK (com.tencent.lbsapi): the callbacks its service makes.
package com.tencent.lbsapi;

import com.tencent.lbsapi.model.QLBSPoiInfoBatch;
import com.tencent.lbsapi.model.QLBSPosition;

/**
 * Told of the outcome of QLBSService.startLocation: type 0 is a failure, any other type means
 * getDeviceData() holds the device's location data.
 */
public interface QLBSNotification {
	public void onLocationNotification(int type);

	public void onResponseError(int reqType, int errorCode, String message);

	public void onResponseGetCurPosition(int reqType, QLBSPosition position);

	public void onResponseGetNearPoiList(int reqType, QLBSPoiInfoBatch batch);

	public void onResponseSearchNearPoiList(int reqType, QLBSPoiInfoBatch batch);
}
