package com.tencent.qphone.base.util;

import android.os.RemoteException;

import com.tencent.qphone.base.kernel.GlobalManager;
import com.tencent.qphone.base.kernel.LoginSdkManager;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes a message by its destServiceId: "MAIN_SERVICE" is the kernel's network, any other id a
 * bound sub service.
 */
public class BaseServiceProxyFactory {
	public static final String MAIN_SERVICE = "MAIN_SERVICE";

	private static final ConcurrentHashMap<String, IBaseService> proxies = new ConcurrentHashMap<String, IBaseService>();

	public static void putProxy(String serviceId, IBaseService service) {
		proxies.put(serviceId, service);
	}

	public static void removeProxy(String serviceId) {
		proxies.remove(serviceId);
	}

	/**
	 * A message for the network is sent by the kernel under a new sso seq; its reply goes to the
	 * message's listener.
	 */
	public static void sendToServiceMsg(ToServiceMsg msg) throws RemoteException {
		if (MAIN_SERVICE.equals(msg.getDestServiceId())) {
			try {
				LoginSdkManager.sendRequest(GlobalManager.getSeqFactory().incrementAndGet(), msg.getAppId(),
						(byte) msg.getRequestId(), msg.getUin(), msg.getServiceCmd(), msg.getWupBuffer(),
						msg.getTimeout(), msg.actionListener, msg.isNeedCallback());
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new RemoteException(e.toString());
			}
		} else {
			getProxy(msg).sendToServiceMsg(msg);
		}
	}

	public static FromServiceMsg sendSyncToServiceMsg(ToServiceMsg msg) throws RemoteException {
		return getProxy(msg).sendSyncToServiceMsg(msg);
	}

	private static IBaseService getProxy(ToServiceMsg msg) throws RemoteException {
		IBaseService service = proxies.get(msg.getDestServiceId());
		if (service == null) {
			throw new RemoteException("service " + msg.getDestServiceId() + " is not bound");
		}
		return service;
	}
}
