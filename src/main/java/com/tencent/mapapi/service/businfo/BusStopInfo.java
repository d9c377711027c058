package com.tencent.mapapi.service.businfo;

import com.tencent.mapapi.tiles.GeoPoint;

/**
 * A bus stop found by a search.
 */
public class BusStopInfo {
	public String uid;
	public int type;
	public String name;
	public GeoPoint point;
}
