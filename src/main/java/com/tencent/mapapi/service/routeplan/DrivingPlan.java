package com.tencent.mapapi.service.routeplan;

/**
 * A driving route plan.
 */
public class DrivingPlan {
}
