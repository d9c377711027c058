package com.tencent.qphone.base.kernel;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;

/**
 * A listener that gets its request with each reply, and a send error or timeout through their own
 * calls.
 */
public abstract class ActionCallback extends BaseActionListener {
	public abstract void onRecvResp(ToServiceMsg request, FromServiceMsg response);

	public abstract void onSendMsgError(ToServiceMsg request, int code, String msg);

	public abstract void onWaiteRespTimeout(ToServiceMsg request);
}
