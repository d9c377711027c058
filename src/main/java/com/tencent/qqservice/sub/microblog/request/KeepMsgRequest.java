/*
 * Builds a MicroblogKeepMsg from the server's "msgId" plus two values echoed from the outgoing
 * request's extras, and stores it under "#result".
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeepMsg;

public class KeepMsgRequest extends BaseMicroblogRequest
{
  @Override
  public void fillResult(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, UniAttribute paramUniAttribute, Bundle paramBundle)
  {
    MicroblogKeepMsg localMicroblogKeepMsg = new MicroblogKeepMsg();
    localMicroblogKeepMsg.msgId = ((Long)paramUniAttribute.get("msgId")).longValue();
    // content holds the request's "accountId" and type holds its "keepFromList", so the result
    // carries what the caller sent. getInt yields 0 when the key is absent.
    localMicroblogKeepMsg.content = paramToServiceMsg.getExtraData().getString("accountId");
    localMicroblogKeepMsg.type = paramToServiceMsg.getExtraData().getInt("keepFromList");
    paramFromServiceMsg.extraData.putSerializable("#result", localMicroblogKeepMsg);
  }

  @Override
  public String getCommandName()
  {
    return "microblog.keepMsg";
  }

  @Override
  public String getFuncName()
  {
    return "keepMsg";
  }
}
