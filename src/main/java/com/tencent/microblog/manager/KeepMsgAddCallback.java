/*
 * Holds an index and a kept message so that accept can call onProgress on a ProgressCallback with
 * that index and the message's msgId. The message must be non-null when accept runs, because msgId
 * is read then and not at construction.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.ProgressCallback;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeepMsg;

class KeepMsgAddCallback
  implements ItemConsumer
{
  final FavoriteManager owner;
  final int index;
  final MicroblogKeepMsg msg;

  KeepMsgAddCallback(FavoriteManager manager, int index, MicroblogKeepMsg msg)
  {
    this.owner = manager;
    this.index = index;
    this.msg = msg;
  }

  public void notifyAdd(ProgressCallback callback)
  {
    callback.onProgress(this.index, this.msg.msgId);
  }

  @Override
  public void accept(Object o)
  {
    notifyAdd((ProgressCallback)o);
  }
}
