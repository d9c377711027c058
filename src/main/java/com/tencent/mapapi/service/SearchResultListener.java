/*
 * Callback interface with one method for each kind of map search. Each method passes an int code
 * and the result, covering POI searches, bus and driving routes, bus lines and stops and their
 * details, taxi fees and reverse geocoding.
 */
package com.tencent.mapapi.service;

import com.tencent.mapapi.service.businfo.BusLineDetail;
import com.tencent.mapapi.service.businfo.BusLineInfo;
import com.tencent.mapapi.service.businfo.BusStopDetail;
import com.tencent.mapapi.service.businfo.BusStopInfo;
import com.tencent.mapapi.service.routeplan.BusPlan;
import com.tencent.mapapi.service.routeplan.DrivingPlan;

import java.util.List;

/**
 * Told of each search result. Codes: 0 ok, 1 request failed, 2 bad data, 3 no results; the result
 * is null unless the code is 0.
 */
public interface SearchResultListener {
	public void onGetPoiSearch(int code, List<PoiInfo> result);

	public void onGetBusSearch(int code, List<BusPlan> result);

	/**
	 * Unlike the list callbacks, a driving plan arrives as one object.
	 */
	public void onGetDrivingSearch(int code, DrivingPlan result);

	public void onGetBusLineSearch(int code, List<BusLineInfo> result);

	public void onGetBusStopSearch(int code, List<BusStopInfo> result);

	public void onGetBusLineDetailSearch(int code, BusLineDetail result);

	public void onGetBusStopDetailSearch(int code, BusStopDetail result);

	public void onGettaxiFeeSearch(int code, List<TaxiFeeInfo> result);

	public void onGetReverseGeocode(int code, AddrInfo result);
}
