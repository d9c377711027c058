package com.tencent.mapapi.service.businfo;

import com.tencent.mapapi.tiles.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A bus stop with the lines that serve it.
 */
public class BusStopDetail {
	public String uid;
	public int type;
	public String name;
	public GeoPoint point;
	public List<BusLineInfo> lines = new ArrayList<BusLineInfo>();
}
