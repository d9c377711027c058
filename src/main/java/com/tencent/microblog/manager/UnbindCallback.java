/*
 * Adapts ItemConsumer to PublishStateListener: accept casts its argument and calls onSuccess on
 * it, and a non-listener argument throws ClassCastException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;

class UnbindCallback
  implements ItemConsumer
{
  final DraftManager owner;

  UnbindCallback(DraftManager manager)
  {
    this.owner = manager;
  }

  public void notifyUnbind(PublishStateListener listener)
  {
    listener.onSuccess();
  }

  @Override
  public void accept(Object o)
  {
    notifyUnbind((PublishStateListener)o);
  }
}
