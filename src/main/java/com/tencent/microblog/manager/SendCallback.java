package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * Hands a finished list request to one MicroblogCallback as its key, the protocol result and the
 * response list. The owner handler is kept but not read here.
 */
class SendCallback
  implements ItemConsumer<MicroblogCallback>
{
  final TopicHandler owner;
  final ListRequest request;
  final ProtocolResult protocolRequest;
  final ResponseData response;

  SendCallback(TopicHandler paramTopicHandler, ListRequest paramListRequest, ProtocolResult paramProtocolResult, ResponseData paramResponseData)
  {
    this.owner = paramTopicHandler;
    this.request = paramListRequest;
    this.protocolRequest = paramProtocolResult;
    this.response = paramResponseData;
  }

  public void deliver(MicroblogCallback callback)
  {
    callback.onUserItems(request.key, protocolRequest, response.list);
  }
}
