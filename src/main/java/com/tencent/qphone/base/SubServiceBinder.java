package com.tencent.qphone.base;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * The binder a sub service returns from onBind: hands each call to the service.
 */
public class SubServiceBinder extends IBaseService.Stub {
	private final SubServiceInterface service;

	public SubServiceBinder(SubServiceInterface service) {
		this.service = service;
	}

	@Override
	public void sendToServiceMsg(ToServiceMsg msg) {
		service.onToServiceMsg(msg);
	}

	@Override
	public FromServiceMsg sendSyncToServiceMsg(ToServiceMsg msg) {
		return service.onSyncRespMsg(msg);
	}
}
