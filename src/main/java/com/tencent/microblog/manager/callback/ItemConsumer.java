package com.tencent.microblog.manager.callback;

/**
 * CallbackBroadcaster applies this to each registered callback. Items arrive as Object and need a
 * cast.
 */
public interface ItemConsumer {
	void accept(Object item);
}
