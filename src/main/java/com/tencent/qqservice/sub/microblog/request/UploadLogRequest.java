/*
 * Names the "microblog.uploadLog" command and its "uploadLog" function, and accepts the reply
 * without reading anything from it.
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

public class UploadLogRequest extends BaseMicroblogRequest
{
  /**
   * fillResult is empty, so no "#result" entry is stored for this command.
   */
  @Override
  public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle)
  {
  }

  @Override
  public String getCommandName()
  {
    return "microblog.uploadLog";
  }

  @Override
  public String getFuncName()
  {
    return "uploadLog";
  }
}
