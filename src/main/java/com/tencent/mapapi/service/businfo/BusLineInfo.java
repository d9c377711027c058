package com.tencent.mapapi.service.businfo;

/**
 * A bus line found by a search.
 */
public class BusLineInfo {
	public String uid;
	public String name;
}
