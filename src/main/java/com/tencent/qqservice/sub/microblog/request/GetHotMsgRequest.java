/*
 * Builds a MicroblogHotMsg from a "microblog.getHotMsg" reply, made of a cursor, a total and each
 * hot message converted with the reply's message and account lists passed along. The referenced
 * accounts themselves become the topics list. The result is stored under "#result".
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Msg;
import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MessageItem;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotMsg;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

public class GetHotMsgRequest extends BaseMicroblogRequest
{
  @Override
  public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle)
  {
    MicroblogHotMsg localMicroblogHotMsg = new MicroblogHotMsg();
    // "dwLastPos" becomes the cursor. Neither it nor "total" has a fallback value, so a missing
    // key fails at unboxing.
    localMicroblogHotMsg.cursor = ((Integer)uniattribute.get("dwLastPos")).intValue();
    localMicroblogHotMsg.total = ((Integer)uniattribute.get("total")).intValue();
    ArrayList localArrayList1 = (ArrayList)uniattribute.get("hotMsgList");
    ArrayList localArrayList2 = (ArrayList)uniattribute.get("refAccountList");
    ArrayList localArrayList3 = new ArrayList();
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      // Each call receives the message itself, the full hot-message list and the account list,
      // with null as the third argument.
      MessageItem localMessageItem = MicroblogConverter.toMessageItemWithRefs((Msg)localArrayList1.get(i), localArrayList1, null, localArrayList2);
      localArrayList3.add(localMessageItem);
    }
    localMicroblogHotMsg.msgs = localArrayList3;
    ArrayList localArrayList4 = new ArrayList();
    for (int j = 0; j < localArrayList2.size(); j++)
    {
      // Topics are built from refAccountList, one lightweight account per referenced account, in
      // reply order.
      localArrayList4.add(MicroblogConverter.toMicroblogAccountLite((SimpleAccount)localArrayList2.get(j)));
    }
    localMicroblogHotMsg.topics = localArrayList4;
    fromservicemsg.extraData.putSerializable("#result", localMicroblogHotMsg);
  }

  @Override
  public String getCommandName()
  {
    return "microblog.getHotMsg";
  }

  @Override
  public String getFuncName()
  {
    return "getHotMsg";
  }
}
