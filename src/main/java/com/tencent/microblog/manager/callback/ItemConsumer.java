package com.tencent.microblog.manager.callback;

/**
 * CallbackBroadcaster applies this to each registered callback, typed by the callback interface the
 * consumer expects.
 */
public interface ItemConsumer<T> {
	void accept(T item);
}
