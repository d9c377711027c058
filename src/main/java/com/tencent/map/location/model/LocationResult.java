/*
 * Fix passed to callbacks; the locators set provider to 1 (GPS), 2 (cell) or 4 (network).
 */
package com.tencent.map.location.model;

public class LocationResult implements Cloneable {
	public long timestamp; 	//定位时间
	public int provider = 0; //定位方式标识（WiFi/Base/GPS）
	public Coordinate coordinate = new Coordinate(); //定位结果经纬度
	public int accuracy = 0; //定位精确度
}
