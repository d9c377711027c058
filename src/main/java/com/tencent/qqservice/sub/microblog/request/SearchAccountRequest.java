/*
 * Builds a MicroBlogSearchAccount from a search reply, holding paging fields and the matching
 * accounts converted to lightweight objects in reply order. It is stored under "#result".
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.SimpleAccount;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroBlogSearchAccount;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

import java.util.ArrayList;

public class SearchAccountRequest extends BaseMicroblogRequest
{
  @Override
  public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle)
  {
    MicroBlogSearchAccount localMicroBlogSearchAccount = new MicroBlogSearchAccount();
    // These reads have no fallback values. A reply missing "tNum", "hasNext" or "hasPrev" throws
    // NullPointerException at unboxing.
    localMicroBlogSearchAccount.nextCursor = ((Integer)uniattribute.get("tNum")).intValue();
    localMicroBlogSearchAccount.hasMore = ((Byte)uniattribute.get("hasNext")).byteValue() != 0;
    // finished mirrors "hasPrev", not "hasNext". Any non-zero byte, such as 1, makes a flag true.
    localMicroBlogSearchAccount.finished = ((Byte)uniattribute.get("hasPrev")).byteValue() != 0;
    ArrayList localArrayList1 = (ArrayList)uniattribute.get("accList");
    localMicroBlogSearchAccount.accounts = new ArrayList();
    // An empty "accList" gives an empty accounts list. A missing one throws at size().
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      SimpleAccount localSimpleAccount = (SimpleAccount)localArrayList1.get(i);
      localMicroBlogSearchAccount.accounts.add(MicroblogConverter.toMicroblogAccountLite(localSimpleAccount));
    }
    fromservicemsg.extraData.putSerializable("#result", localMicroBlogSearchAccount);
  }

  @Override
  public String getCommandName()
  {
    return "microblog.searchAccount";
  }

  @Override
  public String getFuncName()
  {
    return "searchAccount";
  }
}
