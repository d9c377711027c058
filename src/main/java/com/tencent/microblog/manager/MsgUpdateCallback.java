/*
 * Holds a PagedResult. When accept receives a MicroblogCallback, it passes the result's total,
 * page and hasMore to onStateChanged; these fields are read at that moment rather than at
 * construction.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class MsgUpdateCallback
  implements ItemConsumer
{
  final SearchResultHandler owner;
  final PagedResult data;

  MsgUpdateCallback(SearchResultHandler handler, PagedResult result)
  {
    this.owner = handler;
    this.data = result;
  }

  public void notifyUpdate(MicroblogCallback callback)
  {
    callback.onStateChanged(this.data.total, this.data.page, this.data.hasMore);
  }

  @Override
  public void accept(Object o)
  {
    notifyUpdate((MicroblogCallback)o);
  }
}
