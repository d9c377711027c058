/*
 * After a "microblog.deleteMsg" reply, removes that message from the local database cache of the
 * sending account. Nothing is stored under "#result".
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.MicroblogService;
import com.tencent.qqservice.sub.microblog.cache.MicroBlogDbCache;

public class DeleteMsgRequest extends BaseMicroblogRequest
{
  @Override
  public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle)
  {
    MicroBlogDbCache microblogdbcache = null;
    // The id comes from the outgoing message's extras, not from the server reply. getLong yields 0
    // when "msgId" is absent.
    long l = toservicemsg.extraData.getLong("msgId");
    try
    {
      // Any exception while opening the cache or deleting is logged and swallowed. The finally
      // block closes the cache only if the open succeeded.
      microblogdbcache = MicroBlogDbCache.open(MicroblogService.getInstance(), toservicemsg.uin, (byte)0);
      microblogdbcache.deleteMsg(l);
    }
    catch (Exception localException)
    {
      QLog.d(getFuncName(), "", localException);
    }
    finally
    {
      if (microblogdbcache != null)
        microblogdbcache.close();
    }
  }

  @Override
  public String getCommandName()
  {
    return "microblog.deleteMsg";
  }

  @Override
  public String getFuncName()
  {
    return "deleteMsg";
  }
}
