package com.tencent.mapapi.tilecache;

import com.tencent.mapapi.service.routeplan.DrivingPlan;

import org.json.JSONObject;

/**
 * Reads driving route replies. Any malformed part throws.
 */
public class DrivingPlanParser {
	/**
	 * A plan when detail.routes has an entry; null when it has none.
	 */
	public static DrivingPlan parse(JSONObject json) throws Exception {
		if (json.getJSONObject("detail").getJSONArray("routes").length() == 0) {
			return null;
		}
		return new DrivingPlan();
	}
}
