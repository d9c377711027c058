/*
 * Turns the phone's current GSM cell into a coordinate. start reads mcc and mnc from the network
 * operator string and lac and cid from the cell location. A registered listener then keeps
 * currentCell up to date. requestLocation first looks in a five-entry cache of recently resolved
 * cells; on a miss it copies the cell into queryCell and sends an HTTP lookup with this object as
 * the callback. onResult parses the reply, checks that it lies in China, caches a success, records
 * a failed cell in neighborCells, and reports to the last observer. start must succeed before
 * requestLocation returns anything but code 2.
 */
package com.tencent.map.location.locator;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.map.geo.GeoUtil;
import com.tencent.map.location.callback.CorrectionCallback;
import com.tencent.map.convert.CoordConverter;
import com.tencent.map.convert.FetchCallback;
import com.tencent.map.convert.HttpFetcher;
import com.tencent.map.location.model.CellInfo;
import com.tencent.map.location.model.Coordinate;
import com.tencent.map.location.model.LocationResult;
import com.tencent.map.location.model.TimedLocation;

public class CellLocator implements FetchCallback, LocationProvider {
	// 单例对象
	private static CellLocator instance = null;
	// 定位开关
	private boolean started = false;
	// 成员互斥锁
	private byte[] lock = new byte[0];
	private TelephonyManager telephonyManager;

	/**
	 * Registered in start and unregistered in stop; it is the only writer of lac and cid after
	 * start, and it writes under the currentCell monitor.
	 */
	private CellStateListener phoneListener = new CellStateListener();

	private CellInfo currentCell = new CellInfo();		//当前基站
	/**
	 * Holds the cell of the pending lookup, so onResult caches against the cell that was asked
	 * about even if currentCell has changed meanwhile.
	 */
	private CellInfo queryCell = new CellInfo();		//当前查询基站
	/**
	 * One object per start, with provider 2, mutated in place and handed to every callback, so
	 * callers receive the same instance each time.
	 */
	private LocationResult result; 			// 缓存上次结果

	// 最近历史定位结果容量MAX_HISTORY
	private static final int MAX_HISTORY = 5;
	/**
	 * The three history arrays are parallel: slot i of each describes one resolved cell, with slot
	 * 0 the newest.
	 */
	private int[] accuracyHistory = new int[MAX_HISTORY];
	private CellInfo[] cellHistory = new CellInfo[MAX_HISTORY];
	private Coordinate[] coordHistory = new Coordinate[MAX_HISTORY];
	/**
	 * Cells whose lookup returned nothing parsable; while a cell is here, isLocationAvailable
	 * returns false for it.
	 */
	private CellInfo[] neighborCells = new CellInfo[MAX_HISTORY];

	/**
	 * Only the most recent requestLocation callback is kept, and onResult answers it, so a second
	 * request made before a reply redirects that reply.
	 */
	private CorrectionCallback observer;

	/**
	 * Prefilling every slot means the cache methods never meet null; the empty slots keep lac and
	 * cid at -1, which never match, because isLocationAvailable requires both to be non-negative
	 * before any lookup.
	 */
	private CellLocator() {
		for (int i = 0; i < MAX_HISTORY; ++i) {
			cellHistory[i] = new CellInfo();
			coordHistory[i] = new Coordinate();
			neighborCells[i] = new CellInfo();
		}
	}

	// 获取单例
	public static CellLocator getInstance() {
		if (instance == null) {
			instance = new CellLocator();
		}
		return instance;
	}

	@Override
	public boolean start(Context context) {
		synchronized (lock) {
			// A repeated start returns true without re-reading the operator or re-registering the
			// listener.
			if (started) {
				return true;
			}

			// 检查上下文参数
			if (context == null) {
				return false;
			}
			result = new LocationResult();
			// 2: 基站定位
			result.provider = 2;
			
			// 获取基站管理器
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				return false;
			}
			
			// 检查网络
			String strTemp = telephonyManager.getNetworkOperator();
			// An empty operator string means there is no registered network, so start fails and
			// started stays false.
			if (strTemp.length() == 0) {
				return false;
			}
			
			try {
				// The first three characters become mcc and the next two become mnc, e.g. "12345"
				// gives mcc 123 and mnc 45; a shorter or non-numeric string throws and start
				// returns false.
				currentCell.mcc = queryCell.mcc = Integer.valueOf(strTemp.substring(0, 3));
				currentCell.mnc = queryCell.mnc = Integer.valueOf(strTemp.substring(3, 5));
			} catch (Exception ex) {
				return false;
			}

			// 获取当前位置
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION);
			started = true;
		}
		
		// Outside the lock, seeds lac and cid right away instead of waiting for the first listener
		// callback; a non-GSM location fails the cast and leaves them unchanged, yet start still
		// returns true.
		GsmCellLocation gsmCellLocation = null;
		boolean canCast = false;
		try {
			gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
			canCast = true;
		} catch (Exception ex) {

		}
		
		// 检查获取到的结果是否正确
		if (gsmCellLocation != null && canCast) {
			currentCell.lac = gsmCellLocation.getLac(); 
			currentCell.cid = gsmCellLocation.getCid();
		}
		return true;
	}

	@Override
	public void stop() {
		synchronized (lock) {
			// Only the listener is removed; currentCell and both caches keep their contents, so a
			// later start reuses the cached cells.
			if (started) {
				// 关闭后台监控
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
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
		// Fails at start-up and after the listener receives null, since lac and cid are then -1,
		// and also for any cell whose lookup failed recently.
		if (started 
				&& currentCell.lac >= 0 
				&& currentCell.cid >= 0 
				&& !isInNeighborCache(currentCell)) {
			return true;
		}
		return false;
	}

	@Override
	public long getLastFixTime() {
		// There is no stored fix time; while started, cell data is treated as current.
		return started ? System.currentTimeMillis() : 0L;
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
		
		// Holding the currentCell monitor stops the listener from changing lac and cid between the
		// availability check, the cache lookup and the copy into queryCell.
		synchronized (currentCell) {
			// When the cell is unavailable, the callback receives code 2 with the previous result,
			// whose coordinate is zero right after a fresh start.
			int ret = 0;
		
			// 查看数据可用性
			if (!isLocationAvailable()) {
				// 基站定位结果不可用，直接返回最近一次结果
				notify.onCorrected(2, result);
			} else {
				// 更新当前时间
				result.timestamp = System.currentTimeMillis();

				// 先从最近历史缓存中查找位置
				boolean find = matchCachedLocation(currentCell, result);
				// A cache hit answers synchronously with code 0; a miss returns at once and the
				// answer arrives later through onResult.
				if (find) {
					notify.onCorrected(ret, result);
				} else {
					// 拷贝一个当前基站信息用于请求, 立即返回，等待回调

					queryCell.lac = currentCell.lac;
					queryCell.cid = currentCell.cid;

					// 发送请求
					String url = CoordConverter.buildCellUrl(queryCell.mcc, queryCell.mnc, queryCell.lac, queryCell.cid);
					HttpFetcher.getInstance().fetch(url, this);
				}
			}
		}
	}
	
	/**
	 * Fills the caller's object; when stopped, all four fields become -1. While started, the
	 * monitor ensures lac and cid come from the same listener update.
	 */
	public void copyCurrentCell(CellInfo dstCi) {
		if (!started) {
			dstCi.mnc = -1;
			dstCi.mcc = -1;
			dstCi.lac = -1;
			dstCi.cid = -1;
		} else {
			synchronized (currentCell) {
				dstCi.mcc = currentCell.mcc;
				dstCi.mnc = currentCell.mnc;
				dstCi.lac = currentCell.lac;
				dstCi.cid = currentCell.cid;
			}
		}
	}

	@Override
	public void onResult(int error, StringBuffer returnData) {
		// A nonzero fetch error is passed on unchanged and result is left untouched.
		int ret = error;
		TimedLocation poi = null;

		if (ret == 0) {			
			// A reply that cannot be parsed gives code 2 and puts the cell in the failure cache,
			// which blocks it until five newer failures push it out.
			poi = CoordConverter.parseCellResult(returnData);
			if (poi == null) {
				ret = 2;
				updateNeighborCache(queryCell);
			} else {
				// A coordinate outside China gives code 2 and is neither cached nor copied, so
				// result keeps its earlier values.
				if (!GeoUtil.isInChina(poi.coordinate)) {
					ret = 2;
				} else {
					result.coordinate.longitude = poi.coordinate.longitude;
					result.coordinate.latitude = poi.coordinate.latitude;
					// The accuracy is read from the parsed object's timestamp field and narrowed
					// to int.
					result.accuracy = (int) poi.timestamp;
					updateCache(queryCell, result);
				}
			}
		}

		// 返回结果
		observer.onCorrected(ret, result);
	}

	// 最近历史定位结果检查
	private boolean matchCachedLocation(CellInfo cellInfo, LocationResult coorInfo) {
		// A linear scan from newest to oldest that compares lac and cid only, not mcc or mnc. On a
		// hit it copies the coordinate and accuracy into coorInfo; on a miss coorInfo is left
		// unchanged.
		boolean ret = false;
		for (int i = 0; i < MAX_HISTORY; ++i) {
			if (cellInfo.lac == cellHistory[i].lac && cellInfo.cid == cellHistory[i].cid) {
				coorInfo.coordinate.longitude = coordHistory[i].longitude;
				coorInfo.coordinate.latitude = coordHistory[i].latitude;
				coorInfo.accuracy = accuracyHistory[i];
				ret = true;
				break;
			}
		}
		return ret;
	}

	// 更新最近历史定位结果缓存
	private void updateCache(CellInfo cellInfo, LocationResult coorInfo) {
		// 队列移位
		for (int i = 4; i != 0; --i) {
			// Moves each slot one step older, from slot 3 into 4 down to slot 0 into 1, and drops
			// the old slot 4; fields are copied so each slot keeps its own objects. After
			// inserting A, B and C, slots 0 to 2 hold C, B and A.
			cellHistory[i].lac = cellHistory[i-1].lac;
			cellHistory[i].cid = cellHistory[i-1].cid;
			coordHistory[i].longitude = coordHistory[i-1].longitude;
			coordHistory[i].latitude = coordHistory[i-1].latitude;
			accuracyHistory[i] = accuracyHistory[i-1];
		}

		// 插入新的结果
		cellHistory[0].lac = cellInfo.lac;
		cellHistory[0].cid = cellInfo.cid;
		coordHistory[0].longitude = coorInfo.coordinate.longitude;
		coordHistory[0].latitude = coorInfo.coordinate.latitude;
		accuracyHistory[0] = coorInfo.accuracy;
	}

	// 更新最近无法定位历史结果缓存
	private void updateNeighborCache(CellInfo cellInfo) {
		// 队列移位
		for(int i = MAX_HISTORY-1; i != 0; --i) {
			// The same newest-first shift as the location cache, keeping the last five failed
			// cells.
			neighborCells[i].lac = neighborCells[i-1].lac;
			neighborCells[i].cid = neighborCells[i-1].cid;
		}
		
		// 插入新的结果
		neighborCells[0].lac = cellInfo.lac;
		neighborCells[0].cid = cellInfo.cid;
	}
	
	// 历史无法定位位置检查
	private boolean isInNeighborCache(CellInfo cellInfo) {
		boolean ret = false;
		for(int i = 0; i < MAX_HISTORY; ++i) {
			// A cell counts as failed when both lac and cid match any slot.
			if (neighborCells[i].lac == cellInfo.lac && neighborCells[i].cid == cellInfo.cid) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	private class CellStateListener extends PhoneStateListener {
		@Override
		public void onCellLocationChanged(CellLocation location) {
			GsmCellLocation gsmCellLocation = null;
			boolean canCast = false;
			// A null location sets lac and cid to -1, which makes isLocationAvailable false until
			// a new cell arrives; a non-GSM location fails the cast and leaves the previous
			// values.
			if (location != null) {
				try {
					gsmCellLocation = (GsmCellLocation) location;
					canCast = true;
				} catch (Exception ex) {

				}

				// 更新当前定位结果
				synchronized (currentCell) {
					if (gsmCellLocation != null && canCast) {
						currentCell.cid = gsmCellLocation.getCid();
						currentCell.lac = gsmCellLocation.getLac();
					}
				}
			} else {
				synchronized (currentCell) {
					currentCell.cid = -1;
					currentCell.lac = -1;
				}
			}
		}

	}
}
