package com.tencent.qphone.base;

import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Given to a sub service with each request: sends the service's network messages under the app
 * id of the request that caused them.
 */
public class SendHandler {
	private final int appId;
	private final BaseSubService service;

	public SendHandler(int appId, BaseSubService service) {
		this.appId = appId;
		this.service = service;
	}

	public int sendMsg(ToServiceMsg msg) throws Exception {
		if (msg.getAppId() == -1) {
			msg.setAppId(appId);
		}
		return service.sendSubServiceMsg(msg);
	}
}
