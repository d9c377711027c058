package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.protocol.ProtocolResult;

/**
 * Hands a finished list request to one MicroblogCallback as its list id, the protocol result and the
 * response list. The owner handler is kept but not read here.
 */
class SendCallback
  implements ItemConsumer<MicroblogCallback>
{
  final TopicHandler owner;
  final TopicMsgInfo request;
  final ProtocolResult protocolRequest;
  final ResponseData response;

  SendCallback(TopicHandler paramTopicHandler, TopicMsgInfo paramListRequest, ProtocolResult paramProtocolResult, ResponseData paramResponseData)
  {
    this.owner = paramTopicHandler;
    this.request = paramListRequest;
    this.protocolRequest = paramProtocolResult;
    this.response = paramResponseData;
  }

  public void accept(MicroblogCallback callback)
  {
    callback.onUserItems(request.pageNum, protocolRequest, response.list);
  }
}
