package com.tencent.qphone.base.util;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * A listener the kernel tells apart: it gets verify pictures, verify answers, business timeouts
 * and signed-out accounts through their own calls.
 */
public abstract class BusinessActionListener extends BaseActionListener {
	public abstract void onRecvBusinResp(ToServiceMsg request, FromServiceMsg response);

	public abstract void onRecvBusinCode(int seq, int wupRequestId, String verifySid, int verifyAppSeq, byte[] pic,
			String notestr);

	public abstract void onRecvBusinCodeTimeout(FromServiceMsg response);

	public abstract void onUserNoLogin(String uin, ToServiceMsg request, FromServiceMsg response);
}
