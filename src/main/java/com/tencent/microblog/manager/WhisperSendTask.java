/*
 * Adds a draft to the message manager as a local message. Only for WHISPERS drafts, it then also
 * sends it through sendCommentAsync with the draft's reply target, reply content and text.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MicroblogMsgType;

class WhisperSendTask
  implements Runnable
{
  final PublishCallback owner;
  final DraftMessage msg;

  WhisperSendTask(PublishCallback callback, DraftMessage draftMessage)
  {
    this.owner = callback;
    this.msg = draftMessage;
  }

  public void run()
  {
    owner.publishManager.publishService.addLocalMsg(msg);
    if (msg.getCurrentType() == MicroblogMsgType.WHISPERS)
      MicroblogApp.getInstance().getResourceManager().sendCommentAsync(msg.getReplyTo(), msg.getReplyToContent(), null, false, msg.getText(), null, true);
  }
}
