package com.tencent.mapapi.service;

import com.tencent.mapapi.tiles.GeoPoint;

/**
 * A place found by a POI search. phone is set only for poiType 0.
 */
public class PoiInfo {
	public String uid;
	public int poiType;
	public String name;
	public String addr;
	public String phone;
	public String zip;
	public String pInfo;
	public String dis;
	public GeoPoint point;
}
