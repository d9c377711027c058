/*
 * Adapts ItemConsumer to ProgressCallback: accept casts the object it receives and calls its
 * onStart, so any other kind of argument throws ClassCastException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.ProgressCallback;

class OpenCallback
  implements ItemConsumer
{
  final FavoriteManager owner;

  OpenCallback(FavoriteManager manager)
  {
    this.owner = manager;
  }

  public void notifyOpen(ProgressCallback callback)
  {
    callback.onStart();
  }

  @Override
  public void accept(Object o)
  {
    notifyOpen((ProgressCallback)o);
  }
}
