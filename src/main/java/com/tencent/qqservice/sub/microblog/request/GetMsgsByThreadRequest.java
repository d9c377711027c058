/*
 * Builds a MicroblogMsgsByThread from a thread reply. It holds paging fields, the thread's
 * messages converted with the reply's lists passed along, the referenced accounts as users, and
 * the optional root message. Unlike the other readers here, each paging field is read with a
 * fallback value: 0 for the cursor and 0, meaning false, for both flags.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Msg;
import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MessageItem;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgsByThread;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

public class GetMsgsByThreadRequest extends BaseMicroblogRequest
{
  @Override
  public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle)
  {
    MicroblogMsgsByThread localMicroblogMsgsByThread = new MicroblogMsgsByThread();
    // "tNum" sets the cursor, with Integer 0 supplied as the fallback argument.
    localMicroblogMsgsByThread.cursor = ((Integer)uniattribute.get("tNum", Integer.valueOf(0))).intValue();
    localMicroblogMsgsByThread.hasMore = ((Byte)uniattribute.get("hasNext", Byte.valueOf((byte)0))).byteValue() != 0;
    // finished mirrors the "hasPrev" byte, not "hasNext". Any non-zero value makes it true.
    localMicroblogMsgsByThread.finished = ((Byte)uniattribute.get("hasPrev", Byte.valueOf((byte)0))).byteValue() != 0;
    // Unlike the paging fields, these two lists have no fallback. If either is missing, a size()
    // call below throws NullPointerException.
    ArrayList localArrayList1 = (ArrayList)uniattribute.get("msgList");
    ArrayList localArrayList2 = (ArrayList)uniattribute.get("refAccountList");
    localMicroblogMsgsByThread.msgs = new ArrayList();
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      Msg localMsg2 = (Msg)localArrayList1.get(i);
      MessageItem localMessageItem2 = MicroblogConverter.toMessageItemWithRefs(localMsg2, localArrayList1, null, localArrayList2);
      localMicroblogMsgsByThread.msgs.add(localMessageItem2);
    }
    localMicroblogMsgsByThread.users = new ArrayList();
    for (int j = 0; j < localArrayList2.size(); j++)
    {
      SimpleAccount localSimpleAccount = (SimpleAccount)localArrayList2.get(j);
      localMicroblogMsgsByThread.users.add(MicroblogConverter.toMicroblogAccountLite(localSimpleAccount));
    }
    // replies is never null. It holds either no item or exactly one.
    localMicroblogMsgsByThread.replies = new ArrayList();
    Msg localMsg1 = (Msg)uniattribute.get("rootMsg");
    if (localMsg1 != null)
    {
      // The root is converted with null for both message-list arguments and only the account list
      // supplied, unlike the thread messages above.
      MessageItem localMessageItem1 = MicroblogConverter.toMessageItemWithRefs(localMsg1, null, null, localArrayList2);
      localMicroblogMsgsByThread.replies.add(localMessageItem1);
    }
    fromservicemsg.extraData.putSerializable("#result", localMicroblogMsgsByThread);
  }

  @Override
  public String getCommandName()
  {
    return "microblog.getMsgsByThread";
  }

  @Override
  public String getFuncName()
  {
    return "getMsgsByThread";
  }
}
