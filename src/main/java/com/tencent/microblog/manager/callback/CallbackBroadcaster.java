/*
 * Keeps a list of registered callbacks and runs one consumer against each in turn. Any exception
 * is caught and logged, so one failing callback does not stop the rest from being reached.
 */
package com.tencent.microblog.manager.callback;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import com.tencent.microblog.utils.AppLog;

public class CallbackBroadcaster {

	RemoteCallbackList callbacks = new RemoteCallbackList();

	public void broadcast(ItemConsumer consumer) {
		// RemoteCallbackList throws if one broadcast starts while another is still open, so each
		// beginBroadcast must be matched by finishBroadcast.
		int count = callbacks.beginBroadcast();
		for (int i = 0; i < count; i++) {
			try {
				// The consumer is a raw type, so one built for a different callback interface
				// fails here with a ClassCastException, which the catch below logs.
				consumer.accept(callbacks.getBroadcastItem(i));
			}catch (Exception e ) {
				AppLog.logDebugTagged("alex", "conteng:"+e.toString()) ; 
				e.printStackTrace();
			}
		}
		callbacks.finishBroadcast();
	}

	public void register(IInterface callback) {
		callbacks.register(callback);
	}

	public void unregister(IInterface callback) {
		callbacks.unregister(callback);
	}
}
