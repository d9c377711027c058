/*
 * Snapshot of GPS time, motion and satellite data. Its fixed 32-slot satellite array is allocated
 * up front, and only the first satelliteCount entries are meaningful.
 */
package com.tencent.map.location.model;

public class GpsInfo implements Cloneable {
	public GpsTime time = new GpsTime();	// GPS时间
	public float speed = 0.0f;				// 速度
	public float bearing = 0.0f;			// 方向
	public float altitude = 0.0f;			// 海拔高度
	public long satelliteCount = 0;			// 可视卫星数
	public long fixCount = 0;				// 定位卫星数
	public SatelliteInfo[] satellites;		// 卫星列表
	
	// 卫星信息数组容量
	public static final int SATELLITE_CAPACITY = 32;
	
	public GpsInfo() {
		satellites = new SatelliteInfo[SATELLITE_CAPACITY];
		for (int i = 0; i < SATELLITE_CAPACITY; ++i) {
			satellites[i] = new SatelliteInfo();
		}
	}
	
	/**
	 * time is cloned through GpsTime.clone and the array is new, but System.arraycopy copies
	 * references, so both copies share the same SatelliteInfo objects.
	 */
	@Override
	public GpsInfo clone() throws CloneNotSupportedException {
		GpsInfo localClone = (GpsInfo) super.clone();
		if (localClone.time != null) {
			localClone.time = time.clone(); 
		}
		if (localClone.satellites != null) {
			localClone.satellites = new SatelliteInfo[SATELLITE_CAPACITY];
			System.arraycopy(this.satellites, 0, localClone.satellites, 0, SATELLITE_CAPACITY);
		}
		return localClone;
	}
}
