/*
 * Coordinate plus a long value, which CellLocator reads as the accuracy.
 */
package com.tencent.map.location.model;

public class TimedLocation {
	public long timestamp = 0;		//时刻
	public Coordinate coordinate = new Coordinate();//位置
}
