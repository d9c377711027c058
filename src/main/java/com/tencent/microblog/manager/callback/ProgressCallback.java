/*
 * Declares start, stop, progress and completion events plus an acknowledgement carrying a
 * ProtocolResult. The progress methods pass an int and a long, named totalsize and currentsize.
 */
package com.tencent.microblog.manager.callback;

import android.os.IInterface;

import com.tencent.microblog.protocol.ProtocolResult;

public interface ProgressCallback extends IInterface {

	public void onStart();
	
	public void onStop();
	
	public void onProgress(int totalsize, long currentsize);
	
	public void onProgressDone(int totalsize, long currentsize);
	
	public void onAck(ProtocolResult result);
}
