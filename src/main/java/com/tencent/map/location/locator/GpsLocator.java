/*
 * Wraps the platform GPS provider. start registers one listener for both fixes and satellite
 * status. Fixes fill cachedResult and gpsInfo and move gpsState among 2 (off), 4 (waiting) and 5
 * (fixed). requestLocation sends the cached fix to OffsetCorrector with this object as the
 * callback, and onCorrected checks that the corrected point lies in China before copying it into
 * result for the observer. While fixed, satellite reports that stay unchanged, or too few fix
 * satellites, schedule a 10-second timeout that drops the state back to 4 unless a new fix cancels
 * it first.
 */
package com.tencent.map.location.locator;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.Time;

import com.tencent.map.geo.GeoUtil;
import com.tencent.map.location.callback.CorrectionCallback;
import com.tencent.map.location.callback.OffsetCorrector;
import com.tencent.map.location.model.GpsInfo;
import com.tencent.map.location.model.GpsTime;
import com.tencent.map.location.model.LocationResult;
import com.tencent.map.location.model.SatelliteInfo;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class GpsLocator implements CorrectionCallback, LocationProvider {
	// 单例对象
	private static GpsLocator instance = null;
	private boolean started = false;
	/**
	 * Guards started and the listener registration in start and stop; the other shared objects use
	 * their own monitors.
	 */
	private byte[] lock = new byte[0];
	private LocationManager locationManager;
	private GpsListener gpsListener;

	/**
	 * At most one timeout is pending at a time, and null means none. After the task fires, this
	 * field stays set until the next fix clears it, so no other timeout is scheduled before then.
	 */
	private TimeoutTask timeoutTask = null;
	private Timer timer = null;
	/**
	 * 10,000 ms between scheduling and the fall back to state 4.
	 */
	private final long TIMEOUT_MS = 1000 * 10;
	
	/**
	 * The latest raw fix, written by the listener under its own monitor; it survives stop and
	 * start.
	 */
	private LocationResult cachedResult;
	/**
	 * Satellite, motion and time data, always read and written under this object's monitor.
	 */
	private GpsInfo gpsInfo;
	//GPS状态机: 2 关闭, 4 等待定位, 5 已定位
	private long gpsState = 2L;
	
	/**
	 * The corrected output, recreated on each start with provider 1 and handed to every callback.
	 */
	private LocationResult result;
	private CorrectionCallback observer;
	
	//GPS定位间隔时间1000毫秒
	private static final long MIN_TIME_MS = 1000; 
	
	//GPS定位最小距离3米
	private static final long MIN_FIX_SATELLITES = 3;
	/**
	 * Everything is built once for the singleton, so listener state, the timer and gpsInfo carry
	 * over across restarts.
	 */
	private GpsLocator() {
		gpsListener = new GpsListener();
		cachedResult = new LocationResult();
		timer = new Timer();
		gpsInfo = new GpsInfo();
	}

	public static GpsLocator getInstance() {
		if (instance == null) {
			instance = new GpsLocator();
		}
		return instance;
	}

	// 启动GPS定位功能
	@Override
	public boolean start(Context context) {
		synchronized (lock) {
			if (started) {
				return true;
			}

			// 检查上下文参数
			if (context == null) {
				return false;
			}
			
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
				return false;
			}

			// 注入辅助数据
			injectAssistData();

			// A new result drops the previous corrected fix, while cachedResult is kept; resetting
			// gpsState to 2 keeps that stale fix unavailable until a new fix arrives.
			result = new LocationResult();
			// 1: GPS定位
			result.provider = 1;
			
			// 重置GPS状态机
			gpsListener.reset();
			gpsState = 2L;

			// 注册GPS监听器
			try {
				// The third argument is the platform's minimum distance in metres, so updates
				// arrive at most every 1000 ms and after at least 3 m of movement.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_FIX_SATELLITES, gpsListener);
				locationManager.addGpsStatusListener(gpsListener);
			} catch (Exception ex) {
				return false;
			}
			started = true;
		}
		
		return true;
	}

	// 停止GPS定位功能
	@Override
	public void stop() {
		synchronized (lock) {
			if (started) {
				// Removal errors are ignored, and started is cleared either way.
				try {
					locationManager.removeUpdates(gpsListener);
					locationManager.removeGpsStatusListener(gpsListener);
				} catch (Exception e) {

				} 
				started = false;
			}
		}
	}

	@Override
	public boolean isStarted() {
		return started;
	}

	@Override
	public boolean isLocationAvailable() {
		// Needs state 5, meaning fixed and not timed out, and a cached point inside China; before
		// any fix the coordinate is 0,0.
		if (started 
				&& gpsState == 5L
				&& GeoUtil.isInChina(cachedResult.coordinate)) {
			return true;
		}
		return false;
	}

	@Override
	public long getLastFixTime() {
		// This is the wall-clock time at which the listener stored the fix, not the GPS time of
		// the fix.
		return started ? cachedResult.timestamp : 0L;
	}

	@Override
	public void requestLocation(CorrectionCallback notify) {
		if (notify == null) {
			return;
		}
		
		if (!started) {
			// Not started is reported as code 2 with a null result.
			notify.onCorrected(2, null);
			return;
		}
		observer = notify;
		
		// 请求做偏移纠正
		synchronized(cachedResult) {
			// Availability is not checked here, so the cached fix is sent as it is; the monitor
			// stops the listener from changing it while the values are read.
			OffsetCorrector.getInstance().correct(cachedResult.coordinate, cachedResult.accuracy, cachedResult.timestamp, this);
		}
	}

	public long getGpsState() {
		// Reports 2 while stopped, whatever value is stored.
		return started ? gpsState : 2L;
	}

	/**
	 * The satellite loop runs to the satelliteCount copied just above, so info.satellites must
	 * hold at least that many entries; one built by the GpsInfo constructor holds 32. When
	 * stopped, the scalars are zeroed and time is replaced, while satellite entries are left as
	 * they are and readers should ignore them because the count is 0.
	 */
	public void copyGpsInfo(GpsInfo info) {
		if (started) {
			synchronized (gpsInfo) {
				info.altitude = gpsInfo.altitude;
				info.bearing = gpsInfo.bearing;
				info.fixCount = gpsInfo.fixCount;
				info.satelliteCount = gpsInfo.satelliteCount;
				info.speed = gpsInfo.speed;
				info.time.day = gpsInfo.time.day;
				info.time.hour = gpsInfo.time.hour;
				info.time.minute = gpsInfo.time.minute;
				info.time.month = gpsInfo.time.month;
				info.time.second = gpsInfo.time.second;
				info.time.year = gpsInfo.time.year;

				for (int i = 0; i < info.satelliteCount; ++i) {
					info.satellites[i].azimuth = gpsInfo.satellites[i].azimuth;
					info.satellites[i].snr = gpsInfo.satellites[i].snr;
					info.satellites[i].prn = gpsInfo.satellites[i].prn;
					info.satellites[i].elevation = gpsInfo.satellites[i].elevation;
				}
			}
		} else {
			info.speed = 0.0f;
			info.bearing = 0.0f;
			info.altitude = 0.0f;
			info.satelliteCount = 0;
			info.fixCount = 0;
			info.time = new GpsTime();
		}
	}

	@Override
	public void onCorrected(int error, LocationResult res) {
		// A nonzero error passes through unchanged; a corrected point outside China becomes code 2
		// and result keeps its earlier values.
		int ret = error;

		if (ret == 0) {
			// 判断结果是否位于中国
			if (!GeoUtil.isInChina(res.coordinate)) {
				ret = 2;
			} else {
				result.coordinate.longitude = res.coordinate.longitude;
				result.coordinate.latitude = res.coordinate.latitude;
				result.timestamp = res.timestamp;
				result.accuracy = res.accuracy;
			}
		}
		observer.onCorrected(ret, result);
	}

	// 注入辅助数据
	private void injectAssistData() {
		// Asks the GPS provider through two extra commands to inject assistance and time data
		// before the listeners are registered; any failure is ignored.
		try {
			if (locationManager != null) {
				locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null);
				locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", null);
			}
		} catch(Exception e) {

		}
	}
	
	private class GpsListener implements GpsStatus.Listener, LocationListener {
		private final int MIN_SAT_COUNT = 3;
		/**
		 * The satellite list has to match on more than 7 consecutive reports, so the 8th match
		 * counts as stable.
		 */
		private final int STABLE_COUNT = 7;

		/**
		 * Snapshot of the previous satellite list, taken at the start of each status event and
		 * compared by isSatelliteStable.
		 */
		private int storedSatCount = 0;
		private int stableCount = 0;
		private SatelliteInfo[] storedSatellites;

		public GpsListener() {
			storedSatellites = new SatelliteInfo[GpsInfo.SATELLITE_CAPACITY];
			for (int i = 0; i < GpsInfo.SATELLITE_CAPACITY; ++i) {
				storedSatellites[i] = new SatelliteInfo();
			}
		}

		/**
		 * Clears the snapshot length and the counter; the SatelliteInfo objects are reused.
		 */
		public void reset() {
			storedSatCount = 0;
			stableCount = 0;
		}

		@Override
		public void onGpsStatusChanged(int event) {
			// Status is fetched for every event, but only GPS_EVENT_SATELLITE_STATUS is processed.
			GpsStatus status = locationManager.getGpsStatus(null);

			// 卫星状态变化且只关注视野内卫星的变化
			if (status != null && event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {				
				// 拷贝卫星信息
				synchronized (gpsInfo) {
					// 存储之前的卫星信息
					SatelliteInfo[] arrSatStatus = gpsInfo.satellites;
					// The previous list is copied out first because the loop below overwrites the
					// same gpsInfo.satellites objects in place.
					storedSatCount = (int) gpsInfo.satelliteCount;
					for (int i = 0; i < storedSatCount; ++i) {
						storedSatellites[i].prn = arrSatStatus[i].prn;
						storedSatellites[i].snr = arrSatStatus[i].snr;
						storedSatellites[i].azimuth = arrSatStatus[i].azimuth;
						storedSatellites[i].elevation = arrSatStatus[i].elevation;
					}
					
					// 刷新卫星数组
					Iterator<GpsSatellite> sats = status.getSatellites().iterator();
					int iSatCount = 0;
					int iFixSatCount = 0;
					while (sats.hasNext()) {
						GpsSatellite tmp = sats.next();
						// Satellites beyond the 32 slots are ignored.
						if (iSatCount >= GpsInfo.SATELLITE_CAPACITY) {
							break;
						}
						
						arrSatStatus[iSatCount].prn = tmp.getPrn();
						// SNR, azimuth and elevation are truncated to int, so SNR comparisons use
						// whole units.
						arrSatStatus[iSatCount].snr = (int) tmp.getSnr();
						arrSatStatus[iSatCount].azimuth = (int) tmp.getAzimuth();
						arrSatStatus[iSatCount].elevation = (int) tmp.getElevation();

						++iSatCount;
						if (tmp.usedInFix()) {
							++iFixSatCount;
						}
					}
					gpsInfo.satelliteCount = iSatCount;
					gpsInfo.fixCount = iFixSatCount;
				}
				
				// GPS移动超时
				if (gpsState == 5L
					&& isSatelliteStable()
					&& timeoutTask == null) {
					// isSatelliteStable runs only in state 5, because of short-circuiting, and it
					// runs even while a task is pending, so its counter keeps advancing.
					timeoutTask = new TimeoutTask();
					timer.schedule(timeoutTask, TIMEOUT_MS);
				}
			}
		}

		/**
		 * Within this class it is called only in state 5. It returns true when fewer than 3
		 * satellites are used in the fix. It also returns true when, for the 8th report in a row,
		 * the list is no longer than before and every current PRN appears earlier with the same
		 * SNR; the counter is then reset. A new PRN, a changed SNR or a longer list resets the
		 * counter and returns false. For example, 6 unchanged satellites with 5 in the fix return
		 * false for 7 reports and true on the 8th.
		 */
		private boolean isSatelliteStable() {
			boolean ret = false;

			// 当前未处于已定位状态
			if (gpsState != 5L) {
				stableCount = 0;
				ret = true;
			}
			// 当前定位卫星数小于最低定位个数
			else if (gpsInfo.fixCount < MIN_SAT_COUNT) {
				stableCount = 0;
				ret = true;
			}
			// 在一段时间之内，当前卫星列表中的卫星在历史中存在
			else if (gpsInfo.satelliteCount <= storedSatCount) {
				// 新的卫星必须在历史数据中出现才能视为是稳定的状态
				int iCurrSatCount = (int) gpsInfo.satelliteCount;
				SatelliteInfo[] arrCurrSat = gpsInfo.satellites;
				// With zero current satellites the loop does not run and the list counts as
				// unchanged.
				boolean isRepeat = true;
				for (int i = 0; i < iCurrSatCount; ++i) {
					isRepeat = false;
					for (int j = 0; j < storedSatCount; ++j) {
						// 按卫星编号查找历史记录，信号强度相同才视为重复
						if (arrCurrSat[i].prn == storedSatellites[j].prn) {
							isRepeat = arrCurrSat[i].snr == storedSatellites[j].snr;
							break;
						}
					}

					if (!isRepeat) {
						break;
					}
				}
				
				// 某颗卫星不在历史中或信号强度变化
				if (!isRepeat) {
					stableCount = 0;
					ret = false;
				} else {
					++stableCount;
					
					// 持续STABLE_COUNT次验证都是稳定的
					if (stableCount > STABLE_COUNT) {
						ret = true;
						stableCount = 0;
					} else {
						ret = false;
					}
				}
			} else {
				stableCount = 0;
				ret = false;
			}
			
			return ret;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				// 取消超时任务
				if (timeoutTask != null) {
					// A new fix cancels any pending timeout before the state is set back to fixed.
					timeoutTask.cancel();
					timeoutTask = null;
				}
				// 当前处于定位中状态
				gpsState = 5L;

				// 缓存当前定位结果
				synchronized (cachedResult) {
					// The stored time is the system time when the fix was received, not the fix's
					// own time.
					cachedResult.timestamp = System.currentTimeMillis();
					cachedResult.coordinate.longitude = location.getLongitude();
					cachedResult.coordinate.latitude = location.getLatitude();
					cachedResult.accuracy = (int) location.getAccuracy();
				}

				// 拷贝GPS位置信息
				synchronized (gpsInfo) {
					// Altitude is truncated to whole metres before it is stored in the float
					// field.
					gpsInfo.altitude = (int) location.getAltitude();
					gpsInfo.bearing = location.getBearing();
					gpsInfo.speed = location.getSpeed();

					// Time converts the fix's UTC milliseconds into local calendar fields; its
					// month runs from 0 to 11 and is stored as a char unchanged.
					Time t = new Time();
					t.set(location.getTime());
					gpsInfo.time.year = t.year;
					gpsInfo.time.month = (char)t.month;
					gpsInfo.time.day = (char)t.monthDay;
					gpsInfo.time.hour = (char)t.hour;
					gpsInfo.time.minute = (char)t.minute;
					gpsInfo.time.second = (char)t.second;
				}
			} else if (gpsState == 5L && timeoutTask == null) {
				// A null location while fixed starts the timeout if none is pending.
				timeoutTask = new TimeoutTask();
				timer.schedule(timeoutTask, TIMEOUT_MS);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			// The provider events set the state directly and leave any pending timeout as it is.
			gpsState = 2L;
		}

		@Override
		public void onProviderEnabled(String provider) {
			gpsState = 4L;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	}
	
	private class TimeoutTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer thread and changes only the state; timeoutTask is not cleared
			// here.
			gpsState = 4L;
		}		
	}
}
