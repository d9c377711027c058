/*
 * Hands a MessageListResult to one MicroblogCallback through onBatchResult, with its list, page
 * index, hasMore flag, the Message's what code, a fixed 0 and the page size; the FavMsgHandler
 * owner is stored but not read here.
 */
package com.tencent.microblog.manager;

import android.os.Message;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;

class MessageCallback
  implements ItemConsumer<MicroblogCallback>
{
  final FavMsgHandler owner;
  final MessageListResult draft;
  final Message message;

  MessageCallback(FavMsgHandler handler, MessageListResult result, Message msg)
  {
    this.owner = handler;
    this.draft = result;
    this.message = msg;
  }

  public void accept(MicroblogCallback callback)
  {
    callback.onBatchResult(draft.list, draft.pageIndex, draft.hasMore, message.what, 0, draft.pageSize);
  }
}
