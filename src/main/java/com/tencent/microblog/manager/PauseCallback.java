/*
 * ItemConsumer that calls onStop on each ProgressCallback it receives; the FavoriteManager owner
 * is stored but not read here.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.ProgressCallback;

class PauseCallback
  implements ItemConsumer<ProgressCallback>
{
  final FavoriteManager owner;

  PauseCallback(FavoriteManager favoriteManager)
  {
    this.owner = favoriteManager;
  }

  public void accept(ProgressCallback callback)
  {
    callback.onStop();
  }
}
