/*
 * Wraps a ProtocolResult so that accept, given a ProgressCallback, hands the same result object to
 * onAck. The reference is passed on unchanged, including when it is null.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.ProgressCallback;
import com.tencent.microblog.protocol.ProtocolResult;

class ProtocolResultCallback
  implements ItemConsumer
{
  final FavoriteManager owner;
  final ProtocolResult result;

  ProtocolResultCallback(FavoriteManager manager, ProtocolResult result)
  {
    this.owner = manager;
    this.result = result;
  }

  public void notifyResult(ProgressCallback callback)
  {
    callback.onAck(this.result);
  }

  @Override
  public void accept(Object o)
  {
    notifyResult((ProgressCallback)o);
  }
}
