/*
 * Receives a fetch outcome: code 0 with the response body, or 1 with null.
 */
package com.tencent.map.convert;

public interface FetchCallback 
{
	public void onResult(int errCode, StringBuffer returnData);
}
