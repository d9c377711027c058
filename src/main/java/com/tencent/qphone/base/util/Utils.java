/*
 * Makes a reply for a request without a round trip to the server. The long form keys the reply by
 * uin, command, app id and sequence; the request form copies those from the request and adds its
 * request id.
 */
package com.tencent.qphone.base.util;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Builds the replies the kernel makes itself (timeouts, send and encode errors).
 */
public class Utils {
	public static FromServiceMsg constructResponse(ToServiceMsg request, int resultCode, int failCode, String msg,
			String detail) {
		FromServiceMsg response = constructResponse(request.getUin(), request.getServiceCmd(), request.getAppId(),
				resultCode, failCode, msg, detail, request.getRequestSsoSeq());
		// Set here because the lower overload has no request to read it from, and the caller's
		// listener needs it to pair the reply with its request.
		response.setRequestId(request.getRequestId());
		return response;
	}

	public static FromServiceMsg constructResponse(String uin, String serviceCmd, int appId, int resultCode,
			int failCode, String msg, String detail, int ssoSeq) {
		FromServiceMsg response = new FromServiceMsg(appId, ssoSeq, uin, serviceCmd);
		response.setRequestSsoSeq(ssoSeq);
		response.setBusinessFail(resultCode, failCode, msg);
		// A null detail leaves the "detail" key absent rather than storing null.
		if (detail != null) {
			response.extraData.putString("detail", detail);
		}
		return response;
	}
}
