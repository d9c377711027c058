package com.tencent.map.location.model;

/**
 * GpsLocator stores these values as ints, truncating the float readings.
 */
public class SatelliteInfo {

	public int prn = 0;				// 卫星编号
	public int elevation = 0;		// 卫星的仰角
	public int azimuth = 0;			// 卫星的方位角
	public int snr = 0;				// 卫星的信号噪音比
	
}
