/*
 * Carries one reply back to a listener. It holds the command and uin it answers, a result code
 * judged against SUCCESS, and an optional failure detail code and text. It also holds the raw wup
 * buffer, plus a bundle and name-keyed attributes for extra values. The three-argument
 * setBusinessFail writes the code, detail code and text together, and the other two overloads
 * route through it.
 */
package com.tencent.qphone.base.remote;

import android.os.Bundle;

import java.util.HashMap;

/**
 * A reply. resultCode is 1000 on success; a failure carries the code the app sees in resultCode
 * and the detail (often the server's own code) in the business fail code.
 */
public class FromServiceMsg {
	public static final int SUCCESS = 1000;
	public static final int FAIL = 1001;

	public int appId = -1;
	public int resultCode;
	public String serviceCmd;
	public String uin;
	public Bundle extraData = new Bundle();

	private int requestId;
	private int requestSsoSeq = -1;
	private int businessFailCode;
	private String businessFailMsg;
	private byte[] wupBuffer;
	private final HashMap<String, Object> attributes = new HashMap<String, Object>();

	/**
	 * Chains to the two-argument constructor first, so uin and command are set before appId and
	 * requestId.
	 */
	public FromServiceMsg(int appId, int requestId, String uin, String serviceCmd) {
		this(uin, serviceCmd);
		this.appId = appId;
		this.requestId = requestId;
	}

	public FromServiceMsg(String uin, String serviceCmd) {
		this.uin = uin;
		this.serviceCmd = serviceCmd;
	}

	public int getAppId() {
		return appId;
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

	public int getResultCode() {
		return resultCode;
	}

	public String getServiceCmd() {
		return serviceCmd;
	}

	public void setServiceCmd(String serviceCmd) {
		this.serviceCmd = serviceCmd;
	}

	public String getUin() {
		return uin;
	}

	public byte[] getWupBuffer() {
		return wupBuffer;
	}

	public void putWupBuffer(byte[] wupBuffer) {
		this.wupBuffer = wupBuffer;
	}

	public boolean isSuccess() {
		// Only the exact value 1000 counts; FAIL and any business code, such as 2001, are
		// failures.
		return resultCode == SUCCESS;
	}

	/**
	 * Like setMsgFail and setMsgResult, this changes only resultCode, so a detail code and text
	 * from an earlier setBusinessFail stay.
	 */
	public void setMsgSuccess() {
		resultCode = SUCCESS;
	}

	public void setMsgResult(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setMsgFail() {
		resultCode = FAIL;
	}

	public void setBusinessFail(int code) {
		// One code serves as both result and detail: setBusinessFail(2001) leaves resultCode 2001,
		// failCode 2001 and a null message.
		setBusinessFail(code, code, null);
	}

	/** A refused request: FAIL, with the server's own code and text as the detail. */
	public void setBusinessFail(int code, String msg) {
		setBusinessFail(FAIL, code, msg);
	}

	public void setBusinessFail(int code, int detailCode, String msg) {
		resultCode = code;
		businessFailCode = detailCode;
		businessFailMsg = msg;
	}

	public int getBusinessFailCode() {
		return businessFailCode;
	}

	public String getBusinessFailMsg() {
		return businessFailMsg;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void addAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	@Override
	public String toString() {
		// Leaves out the wup buffer, extraData and attributes.
		return "FromServiceMsg cmd:" + serviceCmd + " uin:" + uin + " appId:" + appId + " requestId:" + requestId
				+ " ssoSeq:" + requestSsoSeq + " code:" + resultCode + " failCode:" + businessFailCode + " failMsg:"
				+ businessFailMsg;
	}
}
