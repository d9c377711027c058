/*
 * Base for an Android Service that takes part in the sub-service scheme. Binding returns a binder
 * built over the service. Incoming messages go through onToServiceMsg to the subclass's
 * handleRequest, paired with a SendHandler. Outgoing messages pass through sendSubServiceMsg,
 * which fills in the app id and a response filter before handing off to LoginSdkManager.send. The
 * name, version, smart context, app id and timeout are plain fields. Setters change them at any
 * time, and they carry no synchronization.
 */
package com.tencent.qphone.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qphone.base.kernel.LoginSdkManager;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.FilterActionListener;

public abstract class BaseSubService extends Service implements
		SubServiceInterface {

	FromServiceMsgFilter fromServiceMsgFilter;

	/**
	 * -1 marks the app id as unset, and a negative value makes sendSubServiceMsg throw for
	 * messages that also lack an app id.
	 */
	int appID = -1;
	long timeout = 30000;

	int smartVersion = 0;
	String smartName = "";
	Context smartContext = null;

	/**
	 * Built once at construction with this service, so every bind returns the same binder
	 * instance.
	 */
	private IBaseService.Stub binder = new SubServiceBinder(this);

	public abstract void handleRequest(ToServiceMsg paramToServiceMsg,
			SendHandler paramSendHandler);

	@Override
	public abstract FromServiceMsg onSyncRespMsg(ToServiceMsg paramToServiceMsg);

	/**
	 * Final so that platform creation always runs super.onCreate first; subclasses put setup in
	 * onCreateService instead.
	 */
	@Override
	public final void onCreate() {
		super.onCreate();
		onCreateService();
	}

	@Override
	public void onCreateService() {
	}

	@Override
	public void setSmartContext(Context smartContext) {
		this.smartContext = smartContext;
	}

	@Override
	public Context getSmartContext() {
		return this.smartContext;
	}

	@Override
	public String getSubServiceName() {
		return this.smartName;
	}

	@Override
	public int getVersion() {
		return this.smartVersion;
	}

	@Override
	public void setSubServiceName(String smartName) {
		this.smartName = smartName;
	}

	@Override
	public void setVersion(int smartVersion) {
		this.smartVersion = smartVersion;
	}

	public void setAppID(int appID) {
		this.appID = appID;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return this.binder;
	}

	protected void handleAccountSyncRequest(ToServiceMsg toServiceMsg,
			int userid) {
	}

	@Override
	public void onToServiceMsg(ToServiceMsg toServiceMsg) {
		// The value passed to SendHandler as seq is the incoming message's app id, not a sequence
		// counter.
		int seq = toServiceMsg.getAppId();
		SendHandler handler = new SendHandler(seq, this);
		handleRequest(toServiceMsg, handler);
	}

	/**
	 * For example, a message with app id -1 on a service whose appID is 5 is stamped with 5; if
	 * appID is still -1, a RuntimeException is thrown before anything is sent.
	 */
	public int sendSubServiceMsg(ToServiceMsg toservicemsg) throws Exception {
		if (toservicemsg.getAppId() == -1) {
			if (this.appID < 0) {
				throw new RuntimeException("appID is empty");
			}
			toservicemsg.setAppId(this.appID);
		}
		// Only a FilterActionListener with no filter of its own receives the service-wide filter;
		// a listener's existing filter is kept, and a null service filter leaves it unset.
		if ((toservicemsg.getActionListener() != null)
				&& (toservicemsg.getActionListener() instanceof FilterActionListener)) {
			FilterActionListener multi2 = (FilterActionListener) toservicemsg.getActionListener();
			if ((multi2.getFilter() == null) && (this.fromServiceMsgFilter != null)) {
				multi2.setFilter(this.fromServiceMsgFilter);
			}
		}
		int visit = LoginSdkManager.send(toservicemsg);
		return visit;
	}

	public FromServiceMsgFilter getFromServiceMsgFilter() {
		return this.fromServiceMsgFilter;
	}

	public void setFromServiceMsgFilter(FromServiceMsgFilter fromservicemsgfilter) {
		this.fromServiceMsgFilter = fromservicemsgfilter;
	}

}
