package com.tencent.mapapi.service.routeplan;

/**
 * A bus route plan.
 */
public class BusPlan {
}
