/*
 * Declares the account events a callback receives, each as a plain interface method. Extending
 * IInterface lets an implementation be registered with CallbackBroadcaster, which identifies it by
 * asBinder().
 */
package com.tencent.microblog.manager.callback;

import android.os.IInterface;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.List;

public interface AccountCallback extends IInterface {

	void onAck(ProtocolResult result);

	void onCancel(ProtocolResult result);

	void onDone(ProtocolResult result);

	void onAccountChanged(MicroblogAccountLite account, boolean isLogin,
			ProtocolResult result);

	void onFlag(int type, int id, boolean value);

	/**
	 * List is a raw type here and in onNamedList, so the element type is not fixed and receivers
	 * must cast.
	 */
	void onNamedListUpdate(int type, String matchName, int randomValue,
			List list);

	void onNamedList(int type, String matchName, int randomValue, List list);

	void onRetry(ProtocolResult result);

	void onSuccess(ProtocolResult result);

}
