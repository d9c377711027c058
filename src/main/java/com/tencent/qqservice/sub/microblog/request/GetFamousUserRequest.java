/*
 * Builds a MicroblogFamousUser page from the reply, holding a more-pages flag and the listed users
 * converted to lightweight account objects. The page is stored under "#result".
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogFamousUser;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

public class GetFamousUserRequest extends BaseMicroblogRequest
{
  @Override
  public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle)
  {
    MicroblogFamousUser localMicroblogFamousUser = new MicroblogFamousUser();
    // Any non-zero byte counts as true, so 1 and -1 both set hasMore.
    localMicroblogFamousUser.hasMore = ((Byte)uniattribute.get("hasNext")).byteValue() != 0;
    ArrayList localArrayList1 = (ArrayList)uniattribute.get("userList");
    ArrayList localArrayList2 = new ArrayList();
    // Users keep the server's order. An empty "userList" yields an empty list, while a missing one
    // throws NullPointerException at size().
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      localArrayList2.add(MicroblogConverter.toMicroblogAccountLite((SimpleAccount)localArrayList1.get(i)));
    }
    localMicroblogFamousUser.users = localArrayList2;
    fromservicemsg.extraData.putSerializable("#result", localMicroblogFamousUser);
  }

  @Override
  public String getCommandName()
  {
    return "microblog.getFamousUser";
  }

  @Override
  public String getFuncName()
  {
    return "getFamousUser";
  }
}
