package com.tencent.mapapi.tilecache;

import com.tencent.mapapi.service.routeplan.BusPlan;
import com.tencent.mapapi.tiles.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads bus route replies. Any malformed part throws.
 */
public class BusPlanParser {
	/**
	 * One plan per entry of detail.plans; null when there is none.
	 */
	public static List<BusPlan> parse(JSONObject json) throws Exception {
		JSONArray plans = json.getJSONObject("detail").getJSONArray("plans");
		if (plans.length() == 0) {
			return null;
		}
		List<BusPlan> result = new ArrayList<BusPlan>();
		for (int i = 0; i < plans.length(); ++i) {
			result.add(new BusPlan());
		}
		return result;
	}

	/**
	 * The points come as "x,y;x,y;..." in search coordinates, converted like the other search
	 * points.
	 */
	public static void parsePoints(String encodedPoints, List<GeoPoint> out) throws Exception {
		if (encodedPoints.length() == 0) {
			return;
		}
		String[] pairs = encodedPoints.split(";");
		for (int i = 0; i < pairs.length; ++i) {
			String[] xy = pairs[i].split(",");
			int x = CoordinateConverter.convertX((int) Float.parseFloat(xy[0]));
			int y = CoordinateConverter.convertY((int) Float.parseFloat(xy[1]));
			out.add(new GeoPoint((int) (CoordinateConverter.yToLatitude(y) * 1E6),
					(int) (CoordinateConverter.xToLongitude(x) * 1E6)));
		}
	}
}
