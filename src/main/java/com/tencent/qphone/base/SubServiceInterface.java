/*
 * SubServiceBinder hands asynchronous requests to onToServiceMsg and synchronous ones to
 * onSyncRespMsg, whose reply it returns to the caller; besides onCreateService, the rest get or
 * set the service's context, name and version.
 */
package com.tencent.qphone.base;

import android.content.Context;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * What SubServiceBinder calls on a sub service.
 */
public interface SubServiceInterface {
	void onToServiceMsg(ToServiceMsg msg);

	FromServiceMsg onSyncRespMsg(ToServiceMsg msg);

	void onCreateService();

	void setSmartContext(Context context);

	Context getSmartContext();

	String getSubServiceName();

	void setSubServiceName(String name);

	int getVersion();

	void setVersion(int version);
}
