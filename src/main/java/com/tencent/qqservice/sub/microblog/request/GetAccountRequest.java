/*
 * Converts the server's Account into a MicroblogAccount, stamps it with the reply's timestamp and
 * stores it under "#result". When no account is returned, no result is stored.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import cannon.Account;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.utils.MicroblogConverter;

public class GetAccountRequest extends BaseMicroblogRequest
{
  @Override
  public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle)
  {
    Account localAccount = (Account)uniattribute.get("account");
    if (localAccount != null)
    {
      MicroblogAccount localMicroblogAccount = MicroblogConverter.toMicroblogAccount(localAccount);
      // The timestamp is read only when an account is present. A missing "timestamp" key then
      // throws NullPointerException on unboxing.
      localMicroblogAccount.timestamp = ((Integer)uniattribute.get("timestamp")).intValue();
      fromservicemsg.extraData.putSerializable("#result", localMicroblogAccount);
    }
  }

  @Override
  public String getCommandName()
  {
    return "microblog.getAccount";
  }

  @Override
  public String getFuncName()
  {
    return "getAccount";
  }
}
