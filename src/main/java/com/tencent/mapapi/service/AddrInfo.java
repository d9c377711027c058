package com.tencent.mapapi.service;

import com.tencent.mapapi.tiles.GeoPoint;

/**
 * The address found by a reverse geocode.
 */
public class AddrInfo {
	public String name;
	public GeoPoint point;
	public String nation;
	public String province;
	public String city;
	public String district;
}
