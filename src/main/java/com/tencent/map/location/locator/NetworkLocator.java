/*
 * Provides network-based positions. start registers with the network provider, but the registered
 * listener does nothing, so each request reads getLastKnownLocation instead. requestLocation
 * passes that location through OffsetCorrector with this object as the callback, and onCorrected
 * checks that the corrected point lies in China before copying it into result, with provider 4,
 * for the observer. start must succeed first; otherwise requests get code 2.
 */
package com.tencent.map.location.locator;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tencent.map.geo.GeoUtil;
import com.tencent.map.location.callback.CorrectionCallback;
import com.tencent.map.location.callback.OffsetCorrector;
import com.tencent.map.location.model.Coordinate;
import com.tencent.map.location.model.LocationResult;

public class NetworkLocator implements CorrectionCallback, LocationProvider {
	//单例对象
	private static NetworkLocator instance = null;
	//定位开关
	private boolean started = false;
	//成员互斥锁
	private byte[] lock = new byte[0];
	private LocationManager locationManager;
	/**
	 * Registered in start and removed in stop; all of its callbacks are empty.
	 */
	private NetworkLocationListener listener = new NetworkLocationListener();
	
	//网络定位结果类
	private LocationResult result;
	
	//更新间隔1000*30毫秒,最小距离
	private static final long UPDATE_INTERVAL_MS = 1000 * 30;	
	/**
	 * Passed as the minimum distance in metres, alongside the 30,000 ms update interval.
	 */
	private static final long MIN_INTERVAL = 1;
	
	/**
	 * Set only once a last location has been found, so a request that fails early does not replace
	 * the callback of an earlier pending correction.
	 */
	private CorrectionCallback observer;
	
	//获取单例对象
	public static NetworkLocator getInstance() {
		if (instance == null) {
			instance = new NetworkLocator();
		}
		return instance;
	}
	
	@Override
	public boolean start(Context context) {
		// The same pattern as the other locators: a repeated start returns true, and any failure
		// leaves started false.
		synchronized (lock) {
			if (started) {
				return true;
			}

			// 检查上下文参数
			if (context == null) {
				return false;
			}
			result = new LocationResult();
			// 4: 网络定位
			result.provider = 4;
			
			locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
				return false;
			}
				
			try {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_INTERVAL_MS, MIN_INTERVAL, listener);
			} catch (Exception ex) {
				return false;
			}
			
			started = true;
		}
		
		return true;
	}

	@Override
	public void stop() {
		synchronized (lock) {
			if (started) {
				
				try {
					// 关闭后台监控
					locationManager.removeUpdates(listener); 
				} catch (Exception ex) {
				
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
		// Returns false for a disabled provider, a missing last location or an exception;
		// otherwise it tests the raw, uncorrected last location against the China bounds.
		boolean ret = false;
		if (started) {
			Location lastLocation = null;
			try {
				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				} else {
					return ret;
				}
				if (lastLocation == null) {
					return ret;
				}
			} catch (Exception ex) {
				return ret;
			}

			Coordinate coor = new Coordinate();
			coor.longitude = lastLocation.getLongitude();
			coor.latitude = lastLocation.getLatitude();
			ret = GeoUtil.isInChina(coor);
		}
		return ret;
	}

	@Override
	public long getLastFixTime() {
		// Returns the fix's own time from Location.getTime, or 0 when the provider is disabled,
		// has no last location or throws.
		long ret = 0L;
		if (started) {
			Location lastLocation = null;
			try {
				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				} else {
					return ret;
				}
				ret = lastLocation != null ? lastLocation.getTime() : 0L;
			} catch (Exception ex) {
				return ret;
			}
		}
		return ret;
	}

	@Override
	public void requestLocation(CorrectionCallback notify) {
		if (notify == null) {
			return;
		}
		
		// 当前定位功能没有开启，返回内部错误
		if (!started) {
			notify.onCorrected(2, null);
			return;
		}
		
		Location lastLocation = null;
		try {
			// A disabled provider leaves lastLocation null, which is reported below as code 2.
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

			if (lastLocation == null) {
				notify.onCorrected(2, null);
				return;
			}
		} catch (Exception ex) {
			notify.onCorrected(2, null);
			return;
		}

		Coordinate coor = new Coordinate();
		coor.longitude = lastLocation.getLongitude();
		coor.latitude = lastLocation.getLatitude();
		int accuracy = (int) lastLocation.getAccuracy();
		long timestamp = lastLocation.getTime();
		
		observer = notify;
		// When the location's provider string is the same object as GPS_PROVIDER, 230 is added to
		// the accuracy before correction, e.g. 50 becomes 280.
		if (lastLocation.getProvider() == LocationManager.GPS_PROVIDER) {
			accuracy += 230;
		}
		// The correction is asynchronous, and its outcome arrives in onCorrected.
		OffsetCorrector.getInstance().correct(coor, accuracy, timestamp, this);
	}

	@Override
	public void onCorrected(int error, LocationResult res) {
		int ret = error;
		// A nonzero error passes through unchanged; a corrected point outside China becomes code 2
		// and result keeps its earlier values.
		if (ret == 0) {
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
	
	private class NetworkLocationListener implements LocationListener {
		
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
