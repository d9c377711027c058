/*
 * Contract shared by the locators: start and stop them, query availability and fix time, and
 * receive a result asynchronously through a CorrectionCallback.
 */
package com.tencent.map.location.locator;

import android.content.Context;

import com.tencent.map.location.callback.CorrectionCallback;

public abstract interface LocationProvider {

	public abstract boolean start(Context context);

	public abstract void stop();

	public abstract boolean isStarted();

	// 查看定位源是否可用
	public abstract boolean isLocationAvailable();

	public abstract long getLastFixTime();

	// 请求定位结果
	public abstract void requestLocation(CorrectionCallback observer);
}
