package com.tencent.qphone.base.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qphone.base.kernel.LoginSdkManager;
import com.tencent.qphone.base.kernel.NetConnCenter;
import com.tencent.qphone.base.remote.IBaseService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The host of the framework: on create it starts the kernel (LoginSdkManager) and binds the sub
 * services the app names, whose binders BaseServiceProxyFactory then routes messages to.
 */
public abstract class BaseApplication extends Application {
	/** Connect to the kernel's test endpoint first. */
	public static boolean testMode = false;
	/** Connect to the kernel's validate endpoint instead of the endpoint list. */
	public static boolean validateMode = false;

	private static Context context;
	private static HelperCallbacker helperCallbacker;

	private final ExecutorService callbackerThreadPool = Executors.newCachedThreadPool();

	public static Context getContext() {
		return context;
	}

	public static HelperCallbacker getApplicationHelperCallbacker() {
		return helperCallbacker;
	}

	/** Where replies that answer no request go; null drops them, and this app keeps none. */
	public static PushCenter getPushCenter() {
		return null;
	}

	/** The network now in use: 1 wifi, 0 mobile, -1 none, -2 not known yet. */
	public static int getConnInfo() {
		return NetConnCenter.getNetStatus();
	}

	public abstract int getAppid();

	public abstract HelperCallbacker getHelpCallbacker();

	/** The actions of the sub services to bind. */
	public abstract ArrayList needInitSubServie();

	/** The largest frame, in bytes, the kernel sends or takes. */
	public int getMaxPackageSize() {
		return 1024 * 1024;
	}

	public boolean isGrayMode() {
		return false;
	}

	/** Runs the kernel's reply handling. */
	public ExecutorService getCallbackerThreadPool() {
		return callbackerThreadPool;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		helperCallbacker = getHelpCallbacker();
		// The kernel's threads and connection belong to the process, so it starts only once.
		if (LoginSdkManager.getApp() == null) {
			LoginSdkManager.init(this, getAppid(), helperCallbacker);
		}
		for (Object serviceId : needInitSubServie()) {
			bindService(new Intent((String) serviceId).setPackage(getPackageName()),
					new SubServiceConnection((String) serviceId), BIND_AUTO_CREATE);
		}
	}

	/** Keeps the binder of a bound sub service under its action. */
	static class SubServiceConnection implements ServiceConnection {
		final String serviceId;

		SubServiceConnection(String serviceId) {
			this.serviceId = serviceId;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			BaseServiceProxyFactory.putProxy(serviceId, IBaseService.Stub.asInterface(binder));
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			BaseServiceProxyFactory.removeProxy(serviceId);
		}
	}
}
