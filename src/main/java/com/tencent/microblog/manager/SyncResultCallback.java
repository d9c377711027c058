/*
 * Holds a CodedListResult and, on accept, passes its code, hasMore and items to a
 * MicroblogCallback's onListLoaded. The code is unboxed at that moment, so a null code throws
 * NullPointerException.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class SyncResultCallback
  implements ItemConsumer
{
  final HotMsgHandler owner;
  final CodedListResult data;

  SyncResultCallback(HotMsgHandler handler, CodedListResult result)
  {
    this.owner = handler;
    this.data = result;
  }

  public void notifyResult(MicroblogCallback callback)
  {
    callback.onListLoaded(this.data.code.intValue(), this.data.hasMore, this.data.items);
  }

  @Override
  public void accept(Object o)
  {
    notifyResult((MicroblogCallback)o);
  }
}
