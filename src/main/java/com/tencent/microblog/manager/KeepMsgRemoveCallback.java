/*
 * Holds an index and a kept message so that accept can call onProgressDone on a ProgressCallback
 * with that index and the message's msgId. The message must be non-null when accept runs, because
 * msgId is read then and not at construction.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.ProgressCallback;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeepMsg;

class KeepMsgRemoveCallback
  implements ItemConsumer
{
  final FavoriteManager owner;
  final int index;
  final MicroblogKeepMsg msg;

  KeepMsgRemoveCallback(FavoriteManager manager, int index, MicroblogKeepMsg msg)
  {
    this.owner = manager;
    this.index = index;
    this.msg = msg;
  }

  public void notifyRemove(ProgressCallback callback)
  {
    callback.onProgressDone(this.index, this.msg.msgId);
  }

  @Override
  public void accept(Object o)
  {
    notifyRemove((ProgressCallback)o);
  }
}
