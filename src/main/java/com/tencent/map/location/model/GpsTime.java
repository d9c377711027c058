package com.tencent.map.location.model;

/**
 * UTC time of a GPS fix. month is 0-based, as android.text.format.Time keeps it.
 */
public class GpsTime implements Cloneable {
	public int year = 0;
	public char month = 0;
	public char day = 0;
	public char hour = 0;
	public char minute = 0;
	public char second = 0;

	@Override
	public GpsTime clone() throws CloneNotSupportedException {
		return (GpsTime) super.clone();
	}
}
