/*
 * Plain holder that pairs a protocol result with the messages of a thread, their list items and a
 * total count.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgsByThread;

import java.util.List;

public class ThreadMsgsResult
{
  public ProtocolResult result;
  public MicroblogMsgsByThread threadMsgs;
  public List items;
  public Integer total;
}
