/*
 * Declares seven callback events: start, acknowledgement, cancellation and error, the last three
 * with a ProtocolResult; a bare state code; a state code paired with MicroblogCheckForUpdate data;
 * and a boolean result with a message.
 */
package com.tencent.microblog.manager.callback;

import android.os.IInterface;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;

public interface UpdateCallback extends IInterface {

	public void onResult(boolean result, String message);
	
	public void onError(ProtocolResult result);
	
	public void onStart();

	public void onCancel(ProtocolResult result);
	
	public void onAck(ProtocolResult result);

	public void onCode(int  stateCode);

	public void onUpdateInfo(int  stateCode, MicroblogCheckForUpdate downloadinfo);
}
