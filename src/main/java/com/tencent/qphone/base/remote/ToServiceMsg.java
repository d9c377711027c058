package com.tencent.qphone.base.remote;

import android.os.Bundle;

/**
 * A request on its way to a service: the app's to its sub service (destServiceId names it), a sub
 * service's to the kernel ("MAIN_SERVICE"), or the kernel's own ("" = sent by the login sdk). The
 * listener travels with it as an object, since every service runs in the app's process.
 */
public class ToServiceMsg {
	public String serviceCmd;
	public String uin;
	public IBaseActionListener actionListener;
	public Bundle extraData = new Bundle();

	private String destServiceId;
	private int appId = -1;
	private int requestId;
	private int requestSsoSeq = -1;
	private long timeout = 30000;
	private boolean needCallback = true;
	private byte[] wupBuffer;

	public ToServiceMsg(String destServiceId, String uin, String serviceCmd) {
		this.destServiceId = destServiceId;
		this.uin = uin;
		this.serviceCmd = serviceCmd;
	}

	public ToServiceMsg(String destServiceId, String uin, byte requestId, String serviceCmd) {
		this(destServiceId, uin, serviceCmd);
		this.requestId = requestId;
	}

	public IBaseActionListener getActionListener() {
		return actionListener;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getDestServiceId() {
		return destServiceId;
	}

	public Bundle getExtraData() {
		return extraData;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestSsoSeq() {
		return requestSsoSeq;
	}

	public void setRequestSsoSeq(int requestSsoSeq) {
		this.requestSsoSeq = requestSsoSeq;
	}

	public String getServiceCmd() {
		return serviceCmd;
	}

	public String getUin() {
		return uin;
	}

	/** Milliseconds the sender waits for the reply. */
	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public byte[] getWupBuffer() {
		return wupBuffer;
	}

	public void putWupBuffer(byte[] wupBuffer) {
		this.wupBuffer = wupBuffer;
	}

	public boolean isNeedCallback() {
		return needCallback;
	}

	public void setNeedCallback(boolean needCallback) {
		this.needCallback = needCallback;
	}

	@Override
	public String toString() {
		return "ToServiceMsg dest:" + destServiceId + " cmd:" + serviceCmd + " uin:" + uin + " appId:" + appId
				+ " requestId:" + requestId + " ssoSeq:" + requestSsoSeq + " timeout:" + timeout;
	}
}
