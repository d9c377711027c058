package com.tencent.qphone.base.util;

import com.tencent.qphone.base.BaseSubService;

import java.util.ArrayList;

import standin.StandInServer;

/**
 * The app of the framework's tests, doing the host's part a device would: the native library in
 * files/load, the sub service created and its binder given to bindService, and a stand-in server
 * on a free port as the kernel's only endpoint.
 */
public class TestApp extends BaseApplication {
	public static final int APP_ID = 537032314;
	static final String SUB_SERVICE = Host.SUB_SERVICE;
	public static StandInServer server;

	@Override
	public int getAppid() {
		return APP_ID;
	}

	@Override
	public HelperCallbacker getHelpCallbacker() {
		return new HelperCallbacker() {
		};
	}

	@Override
	public ArrayList needInitSubServie() {
		ArrayList services = new ArrayList();
		services.add(SUB_SERVICE);
		return services;
	}

	/** The sub service bound for SUB_SERVICE. */
	protected Class<? extends BaseSubService> subService() {
		return TestSubService.class;
	}

	@Override
	public void onCreate() {
		Host.beforeCreate(this, subService());
		super.onCreate();
		Host.afterCreate();
		server = Host.server;
	}
}
