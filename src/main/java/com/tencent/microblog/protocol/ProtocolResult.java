/*
 * Holds one request's outcome; code 1000 counts as success and 1002 as a relogin code.
 */
package com.tencent.microblog.protocol;

import com.tencent.qqservice.sub.microblog.model.ModelBase;

//请求的结果
public class ProtocolResult {
	/**
	 * Boxed, but the only constructor always sets it, so it is not null after construction.
	 */
	public Integer requestId = null;
	public int resultCode = 0;
	public String message;
	public int type = 0;
	public ModelBase model = null;
	public ProtocolResult(int requestId, int resultCode) {
        this.requestId = requestId;
        this.resultCode = resultCode;
	}
	//结果码为1000表示成功
	public boolean isOk() {
              return isOkCode(resultCode);
	}
	
	public static boolean isOkCode(int resultCode) {
		return resultCode == 1000;
	}
	
	public static boolean isReloginCode(int resultCode) {
		return resultCode == 1002;
	}
}
