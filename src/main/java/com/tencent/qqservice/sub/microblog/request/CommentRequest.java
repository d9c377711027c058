/*
 * Turns a reply to the "microblog.comment" command into a MicroblogComment that holds only the id
 * returned by the server, and stores it in the reply's extras under "#result".
 */
package com.tencent.qqservice.sub.microblog.request;

import android.os.Bundle;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogComment;

public class CommentRequest extends BaseMicroblogRequest
{
  @Override
  public void fillResult(ToServiceMsg toservicemsg, FromServiceMsg fromservicemsg, UniAttribute uniattribute, Bundle bundle)
  {
    MicroblogComment localMicroblogComment = new MicroblogComment();
    // The server's "msgId" becomes commentId. If that key is absent, the cast and unboxing throw
    // NullPointerException.
    localMicroblogComment.commentId = ((Long)uniattribute.get("msgId")).longValue();
    fromservicemsg.extraData.putSerializable("#result", localMicroblogComment);
  }

  @Override
  public String getCommandName()
  {
    return "microblog.comment";
  }

  @Override
  protected String getErrorKey()
  {
    return "errstr";
  }

  @Override
  public String getFuncName()
  {
    return "comment";
  }
}
