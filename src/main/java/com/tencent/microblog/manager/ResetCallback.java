/*
 * Adapts ItemConsumer to PublishStateListener: accept casts its argument and calls onFailure on
 * it, and a non-listener argument throws ClassCastException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;

class ResetCallback
  implements ItemConsumer
{
  final DraftManager owner;

  ResetCallback(DraftManager manager)
  {
    this.owner = manager;
  }

  public void notifyReset(PublishStateListener listener)
  {
    listener.onFailure();
  }

  @Override
  public void accept(Object o)
  {
    notifyReset((PublishStateListener)o);
  }
}
