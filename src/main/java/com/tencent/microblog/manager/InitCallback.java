/*
 * Adapts ItemConsumer to PublishStateListener: accept casts its argument and calls onStart on it,
 * and any other kind of argument throws ClassCastException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;

class InitCallback
  implements ItemConsumer
{
  final DraftManager owner;

  InitCallback(DraftManager manager)
  {
    this.owner = manager;
  }

  public void notifyInit(PublishStateListener listener)
  {
    listener.onStart();
  }

  @Override
  public void accept(Object o)
  {
    notifyInit((PublishStateListener)o);
  }
}
