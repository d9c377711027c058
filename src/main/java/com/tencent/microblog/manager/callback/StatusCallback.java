/*
 * Declares four status events: acknowledgement and cancellation, each with a ProtocolResult, a
 * batch of entries delivered in an ArrayList, and a toggle with two flags.
 */
package com.tencent.microblog.manager.callback;

import android.os.IInterface;

import com.tencent.microblog.protocol.ProtocolResult;

import java.util.ArrayList;

public interface StatusCallback extends IInterface {

	void onAck(ProtocolResult result);

	void onCancel(ProtocolResult result);

	void onEntries(String id, int count, int currenttime, int id2, boolean isPermanent, ArrayList list);

	void onToggle(boolean isOnline, String id, boolean isLogged);

}
