/*
 * Declares a two-method callback: one method takes a list and byte data, the other takes status
 * text.
 */
package com.tencent.microblog.manager.callback;

import android.os.IInterface;

import java.util.List;

public interface DataCallback extends IInterface {
	void onData(boolean result, List data1, byte[] data2);

	void onStatus(int type, int unused, String text);
}
