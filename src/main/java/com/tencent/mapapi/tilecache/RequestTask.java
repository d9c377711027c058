package com.tencent.mapapi.tilecache;

/**
 * A search request; its reply goes to a ResultCallback.
 */
public class RequestTask {
	public interface ResultCallback {
		/**
		 * codingType is the charset name of data.
		 */
		public void handleResult(int taskCode, boolean isResultOK, byte[] data, String codingType);
	}
}
