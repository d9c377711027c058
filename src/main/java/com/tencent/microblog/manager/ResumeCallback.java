/*
 * ItemConsumer that calls onStart on each ProgressCallback handed to it; the FavoriteManager owner
 * is kept but not read here.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.ProgressCallback;

class ResumeCallback
  implements ItemConsumer<ProgressCallback>
{
  final FavoriteManager owner;

  ResumeCallback(FavoriteManager favoriteManager)
  {
    this.owner = favoriteManager;
  }

  public void accept(ProgressCallback callback)
  {
    callback.onStart();
  }
}
