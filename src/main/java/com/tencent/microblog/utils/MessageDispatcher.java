package com.tencent.microblog.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Main-thread handler that hands each message to the registered object's method annotated
 * {@link ApiMethod} whose command hashes to the message's what, with the message's obj as argument.
 */
public class MessageDispatcher {

	private Object target;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			dispatch(msg);
		}
	};

	public void register(Object target) {
		this.target = target;
	}

	public Handler getHandler() {
		return handler;
	}

	void dispatch(Message msg) {
		if (target == null) {
			return;
		}
		for (Method method : target.getClass().getMethods()) {
			ApiMethod api = method.getAnnotation(ApiMethod.class);
			if (api != null && api.value().hashCode() == msg.what) {
				try {
					method.invoke(target, msg.obj);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
				return;
			}
		}
	}
}
