/*
 * Fans request events out to registered callbacks and forwards a few network requests to the
 * protocol manager. Each request method wraps its arguments in a consumer object and broadcasts it
 * through the single CallbackBroadcaster that getListener returns. Callers must therefore register
 * there before the events fire. The get and check methods return the request id that
 * ProtocolManager hands back.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.CallbackBroadcaster;
import com.tencent.microblog.protocol.ParameterEnums.PageType;
import com.tencent.microblog.protocol.ProtocolManager;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;

/**
 * <p>
 * This class manages all request methods in microblog framework.
 * </p>
 */
public class MicroblogRequestManager {
	
	/**
	 * Read once from the application in the constructor, so MicroblogApp must be set up before
	 * this manager is created.
	 */
	private ProtocolManager protocol;

	private CallbackBroadcaster listener = new CallbackBroadcaster();
	
	public MicroblogRequestManager() {
		protocol = MicroblogApp.getInstance().getProtocolManager();
	}

	public void requestPage(final int typeId) {
		listener.broadcast(new IndexedCallback(this, typeId));
	}

	public void requestInit() {
		listener.broadcast(new LoginCallback(this));
	}

	public void requestUpdate(final int typeId,
			final MicroblogCheckForUpdate update) {
		listener.broadcast(new UpdateInfoCallback(this, typeId, update));
	}

	public void requestFollow(final boolean flag, final String text) {
		listener.broadcast(new FlagCallback(this, flag, text));
	}

	public void requestSync(final ProtocolResult response) {
		listener.broadcast(new ProfileResultCallback(this, response));
	}

	public void requestHotAds(final ProtocolResult response) {
		listener.broadcast(new ProfileCallback(this, response));
	}

	public void requestList(final ProtocolResult response) {
		listener.broadcast(new FollowCallback(this, response));
	}

	public void reset() {
		
	}

	public int getInitInfo2() {
		// Unlike getHotAds and checkForUpdate, this and getPoiList2 look the protocol manager up
		// from the application on every call instead of using the stored field.
		return MicroblogApp.getInstance().getProtocolManager().getInitInfo();
	}

	public int getPoiList2(final byte[] latitude, final int count,
			final PageType requestType, final int longitude) {
		return MicroblogApp
				.getInstance()
				.getProtocolManager()
				.getPoiList(latitude, count, requestType, longitude);
	}

	public int getHotAds(final int id) {
		return protocol.getHotAds(id);
	}

	public int checkForUpdate(String url, final String text,
			final String format, final boolean flag) {
		return protocol.checkForUpdate(url, text, format, flag);
	}

	public CallbackBroadcaster getListener() {
		return listener;
	}
}
