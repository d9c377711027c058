// Stand-in for the outside LBS SDK (com.tencent.lbsapi): locates at the position set in the system property "lbs.position".
package com.tencent.lbsapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;

/**
 * The device's position comes from the system property "lbs.position", "latitude,longitude" in
 * degrees (e.g. "39.908716,116.397529"). startLocation reports on the main thread: with a valid
 * position at once, as type 1, and getDeviceData() then returns "latitudeE6,longitudeE6" as UTF-8
 * text (e.g. "39908716,116397529"), the data the app hands to the server; without one, as type 0
 * once the timeout has passed.
 */
public class QLBSService {
	private static final int LOCATED = 1;
	private static final int FAILED = 0;

	private final Context context;
	private final QLBSNotification notification;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean gpsEnabled = false;
	private byte[] deviceData = null;
	private Runnable pending = null;

	public QLBSService(Context context, QLBSNotification notification, String appName, String appKey, String channelId) {
		this.context = context;
		this.notification = notification;
	}

	public void setGpsEnabled(boolean enabled) {
		gpsEnabled = enabled;
	}

	public boolean isGpsEnabled() {
		return gpsEnabled;
	}

	/**
	 * 0 China Mobile, 1 China Unicom, 2 China Telecom, from the network operator code; -1 for any
	 * other.
	 */
	public int getCarrierId() {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephony == null ? null : telephony.getNetworkOperator();
		if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
			return 0;
		}
		if ("46001".equals(operator) || "46006".equals(operator)) {
			return 1;
		}
		if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
			return 2;
		}
		return -1;
	}

	public void startLocation(int timeoutSeconds) {
		stopLocation();
		final byte[] data = readPosition();
		pending = new Runnable() {
			public void run() {
				pending = null;
				deviceData = data;
				notification.onLocationNotification(data != null ? LOCATED : FAILED);
			}
		};
		handler.postDelayed(pending, data != null ? 0 : timeoutSeconds * 1000L);
	}

	public void stopLocation() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}

	public byte[] getDeviceData() {
		return deviceData;
	}

	/**
	 * Null when the setting is missing or is not two numbers.
	 */
	private static byte[] readPosition() {
		String position = System.getProperty("lbs.position");
		if (position == null) {
			return null;
		}
		String[] parts = position.split(",");
		try {
			long latitudeE6 = Math.round(Double.parseDouble(parts[0].trim()) * 1E6);
			long longitudeE6 = Math.round(Double.parseDouble(parts[1].trim()) * 1E6);
			return (latitudeE6 + "," + longitudeE6).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
