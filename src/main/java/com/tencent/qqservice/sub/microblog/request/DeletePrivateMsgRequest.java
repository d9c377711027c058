/*
 * Deletes private messages of one host both locally and on the server. execute splits the
 * requested ids and removes the negative ones from the host's cache at once. It sends the rest
 * with the "microblog.deletePrivateMsg" command. fillResult then removes the ids still listed in
 * the outgoing extras from the same cache.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.MicroblogService;
import com.tencent.qqservice.sub.microblog.RequestListener;
import com.tencent.qqservice.sub.microblog.cache.MicroBlogDbCache;
import com.tencent.qqservice.sub.microblog.utils.ServiceMsgNotifier;

import java.util.ArrayList;
import java.util.Iterator;

public class DeletePrivateMsgRequest extends BaseMicroblogRequest
{
  @Override
  public void execute(SendHandler sendhandler, ToServiceMsg toservicemsg, RequestListener requestlistener)
  {
    // "hostId" selects both the cache to open and the host whose rows are deleted.
    String str = (String)toservicemsg.extraData.get("hostId");
    ArrayList arraylist = (ArrayList)toservicemsg.extraData.get("msgIdList");
    // A missing or empty list has nothing to split, so the extras are encoded and sent unchanged.
    if ((arraylist == null) || (arraylist.isEmpty()))
    {
      sendWupData(sendhandler, toservicemsg, buildRequestBytes(toservicemsg.extraData), requestlistener);
      return;
    }
    // Negative ids are only removed from the cache; the others are sent to the server.
    ArrayList arraylist1 = new ArrayList();
    ArrayList arraylist2 = new ArrayList();
    Iterator iterator = arraylist.iterator();
    // Example: ids [5, -2, 7] give arraylist1 = [5, 7] to send and arraylist2 = [-2] for the cache
    // only. Every entry must be a non-null Long.
    while (iterator.hasNext())
    {
      long l = ((Long)iterator.next()).longValue();
      if (l < 0L)
        arraylist2.add(Long.valueOf(l));
      else
        arraylist1.add(Long.valueOf(l));
    }
    if (arraylist2.size() > 0)
    {
      MicroBlogDbCache microblogdbcache = null;
      try
      {
        // A failure here is logged and ignored, so the server request below still goes out.
        microblogdbcache = MicroBlogDbCache.openForHost(MicroblogService.getInstance(), toservicemsg.getUin(), str);
        microblogdbcache.deleteHost(str, arraylist2);
      }
      catch (Exception localException1)
      {
        QLog.i("", getCommandName(), localException1);
      }
      finally
      {
        if (microblogdbcache != null)
          microblogdbcache.close();
      }
    }
    // If every id was negative, no request is sent, and the caller is answered at once.
    if (arraylist1.size() > 0)
    {
      // The list in the extras is replaced by the non-negative ids before encoding. The request
      // therefore carries only those ids, and fillResult later deletes only those.
      toservicemsg.extraData.putSerializable("msgIdList", arraylist1);
      byte[] arrayOfByte = buildRequestBytes(toservicemsg.extraData);
      sendWupData(sendhandler, toservicemsg, arrayOfByte, requestlistener);
    }
    else
      ServiceMsgNotifier.notifySuccess(toservicemsg, null);
  }

  @Override
  public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle)
  {
    // This reads the list that execute rewrote, so negative ids already removed there are not
    // deleted again.
    String str = (String)toservicemsg.extraData.get("hostId");
    ArrayList localArrayList = (ArrayList)toservicemsg.extraData.get("msgIdList");
    MicroBlogDbCache localMicroBlogDbCache = null;
    try
    {
      localMicroBlogDbCache = MicroBlogDbCache.openForHost(MicroblogService.getInstance(), toservicemsg.getUin(), str);
      localMicroBlogDbCache.deleteHost(str, localArrayList);
    }
    catch (Exception localException)
    {
      QLog.i("", getCommandName(), localException);
    }
    finally
    {
      if (localMicroBlogDbCache != null)
        localMicroBlogDbCache.close();
    }
  }

  @Override
  public String getCommandName()
  {
    return "microblog.deletePrivateMsg";
  }

  @Override
  public String getFuncName()
  {
    return "deletePriMsg";
  }
}
