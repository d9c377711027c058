/*
 * Static read-only access to process-wide state held by LoginSdkManager: app id, helper
 * callbacker, sequence counter, IMEI, application and config.
 */
package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.HelperCallbacker;

import java.util.concurrent.atomic.AtomicInteger;

public class GlobalManager {

	public static int getAppid() {
		return LoginSdkManager.appId;
	}

	public static HelperCallbacker getHelperCallbacker() {
		return LoginSdkManager.callbacker;
	}

	public static int sendSsoMsg(ToServiceMsg paramToServiceMsg)
			throws Exception {
		return LoginSdkManager.send(paramToServiceMsg);
	}

	/**
	 * Returns the shared AtomicInteger itself, so every caller that increments it advances the
	 * same counter.
	 */
	public static AtomicInteger getSeqFactory() {
		return LoginSdkManager.seqCounter;
	}

	public static String getImei() {
		return LoginSdkManager.getImei();
	}

	public static BaseApplication getBaseApplication() {
		return LoginSdkManager.getApp();
	}

	public static String getConfig(String paramString) {
		return LoginSdkManager.getConfig(paramString);
	}

	/**
	 * Written by NetConnWrapper as "localIp:localPort" when a socket connects and reset to null
	 * when it closes.
	 */
	public static String nowSocketConnAdd = null;

}
