/*
 * Forwards each request to the main service as a new message with the same uin, command and
 * timeout, whose body is a UniPacket named after the command. The reply is relayed to the original
 * request's listener under the original request id. The class keeps no state, and synchronous
 * requests get null.
 */
package com.tencent.qphone.base.util;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.BaseSubService;
import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * A sub service that sends each request on to the network as it is, and hands the reply back.
 */
public class TestSubService extends BaseSubService {
	@Override
	public void handleRequest(final ToServiceMsg request, SendHandler handler) {
		// Addressed to MAIN_SERVICE, and the request's own timeout carries over.
		ToServiceMsg msg = new ToServiceMsg(BaseServiceProxyFactory.MAIN_SERVICE, request.uin, request.serviceCmd);
		msg.setTimeout(request.getTimeout());
		UniPacket packet = new UniPacket();
		// The body is a UniPacket holding nothing but the command as its function name.
		packet.setFuncName(request.serviceCmd);
		msg.putWupBuffer(packet.encode());
		msg.actionListener = new BaseActionListener() {
			@Override
			public void onActionResult(FromServiceMsg response) throws android.os.RemoteException {
				// The reply is given the original request's id so the caller can match it, then
				// passed to the caller's listener.
				response.setRequestId(request.getRequestId());
				request.actionListener.onActionResult(response);
			}
		};
		try {
			// Any send failure is rethrown as an unchecked IllegalStateException.
			handler.sendMsg(msg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public FromServiceMsg onSyncRespMsg(ToServiceMsg msg) {
		return null;
	}
}
