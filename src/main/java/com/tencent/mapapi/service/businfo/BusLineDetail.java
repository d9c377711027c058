package com.tencent.mapapi.service.businfo;

import com.tencent.mapapi.tiles.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A bus line with its stops in order and the points of its path.
 */
public class BusLineDetail {
	public String uid;
	public String name;
	public String startStation;
	public String endStation;
	public String firstTime;
	public String lastTime;
	public String distance;
	public String price;
	public List<BusStopInfo> stops = new ArrayList<BusStopInfo>();
	public List<GeoPoint> points = new ArrayList<GeoPoint>();
}
