/*
 * Longitude and latitude pair, both zero until a fix is copied in.
 */
package com.tencent.map.location.model;

public class Coordinate {
	public double longitude = 0; // 东经方向经度
	public double latitude = 0; // 北纬方向纬度
}
