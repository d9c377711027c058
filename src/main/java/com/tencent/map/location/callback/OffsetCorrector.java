/*
 * Turns a raw coordinate into a corrected one by asking the conversion service, then reusing the
 * resulting longitude/latitude offset for nearby points. correct either answers at once from the
 * cached offset or starts an HttpFetcher request with itself as the FetchCallback. onResult, run
 * from the fetch thread, updates the cached offset and source point and completes the stored
 * observer. Both paths fill one shared LocationResult, so every observer receives the same object,
 * overwritten by the next call.
 */
package com.tencent.map.location.callback;

import com.tencent.map.geo.GeoUtil;
import com.tencent.map.convert.CoordConverter;
import com.tencent.map.convert.FetchCallback;
import com.tencent.map.convert.HttpFetcher;
import com.tencent.map.location.model.Coordinate;
import com.tencent.map.location.model.LocationResult;

public class OffsetCorrector implements FetchCallback
{
	private static OffsetCorrector instance = null;
	
	private CorrectionCallback observer;
	// 与上次转换源点距离平方的上限（平方米）
	private final int MAX_OFFSET_METERS = 250000;
	/**
	 * Metres added to the accuracy when the network request fails.
	 */
	private final int RETRY_OFFSET_STEP = 600;
	
	/**
	 * Monitor for the shared fields below; held by both correct and onResult.
	 */
	private byte lock[] = new byte[0];
	private Coordinate lastSource = new Coordinate();
	private Coordinate offset = new Coordinate();
	private LocationResult result = new LocationResult();
	
	public static OffsetCorrector getInstance() 
	{
		if (instance == null)
		{
			instance = new OffsetCorrector();
		}
		return instance;
	}
	
	private OffsetCorrector() 
	{
	}
	
	public void correct(Coordinate srcCoor, int radius, long locationTime, CorrectionCallback observer) 
	{
		if (observer == null) 
		{
			return;
		}
		
		synchronized (lock)
		{
			// The cache is used only when both offset parts are nonzero and the squared distance
			// fits the limit: a point 400 m from lastSource gives 160000 and passes, while 600 m
			// gives 360000 and triggers a new request.
			if (offset.longitude != 0 && offset.latitude != 0 && GeoUtil.meterDistance(lastSource.longitude, lastSource.latitude, srcCoor.longitude, srcCoor.latitude) <= MAX_OFFSET_METERS)
			{
				result.accuracy = radius;
				result.timestamp = locationTime;
				result.coordinate.longitude = srcCoor.longitude + offset.longitude;
				result.coordinate.latitude = srcCoor.latitude + offset.latitude;
				observer.onCorrected(0, result);
			}
			else 
			{
				// The raw input is stored here so onResult can compute the offset as server result
				// minus this point.
				result.accuracy = radius;
				result.timestamp = locationTime;
				result.coordinate.longitude = srcCoor.longitude;
				result.coordinate.latitude = srcCoor.latitude;
				this.observer = observer;
				String url = CoordConverter.buildConvertUrl(srcCoor);
				// With no network, fetch calls onResult on this same thread; the lock is
				// reentrant, so that call does not deadlock, and observer is already set.
				HttpFetcher.getInstance().fetch(url, this);
			}
		}       	
	}
	
	public void onResult(int errCode, StringBuffer returnData) 
	{
		synchronized (lock)
		{
			if (errCode != 0)
			{
				// 因为网络引起的错误，只修改精度，其它不变
				result.accuracy += RETRY_OFFSET_STEP;
				// The raw coordinate is still reported with code 0, but with accuracy widened,
				// e.g. radius 50 becomes 650.
				observer.onCorrected(0, result);
			}
			else 
			{
				Coordinate coor = CoordConverter.parseConvertResult(returnData);
				if (coor == null)
				{
					observer.onCorrected(2, null);
				}
				else 
				{
					// The offset is server coordinate minus raw input, e.g. raw 113.90 and server
					// 113.905 store 0.005 to add to later nearby points.
					offset.longitude = coor.longitude - result.coordinate.longitude;
					offset.latitude = coor.latitude - result.coordinate.latitude;
					lastSource.longitude = result.coordinate.longitude; 
					lastSource.latitude = result.coordinate.latitude; 
					result.coordinate.longitude = coor.longitude;
					result.coordinate.latitude = coor.latitude;
					observer.onCorrected(0, result);
				}
			}
		}
	}
}
