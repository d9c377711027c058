/*
 * Adapts ItemConsumer to PublishStateListener: accept casts its argument and calls onSuccess on
 * it, and a non-listener argument throws ClassCastException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;

class DisconnectCallback
  implements ItemConsumer
{
  final DraftManager owner;

  DisconnectCallback(DraftManager manager)
  {
    this.owner = manager;
  }

  public void notifyDisconnect(PublishStateListener listener)
  {
    listener.onSuccess();
  }

  @Override
  public void accept(Object o)
  {
    notifyDisconnect((PublishStateListener)o);
  }
}
