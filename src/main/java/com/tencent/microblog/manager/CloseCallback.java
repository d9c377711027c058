/*
 * Adapts ItemConsumer to ProgressCallback: accept casts the object it receives and calls its
 * onStop, so any other kind of argument throws ClassCastException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.ProgressCallback;

class CloseCallback
  implements ItemConsumer
{
  final FavoriteManager owner;

  CloseCallback(FavoriteManager manager)
  {
    this.owner = manager;
  }

  public void notifyClose(ProgressCallback callback)
  {
    callback.onStop();
  }

  @Override
  public void accept(Object o)
  {
    notifyClose((ProgressCallback)o);
  }
}
