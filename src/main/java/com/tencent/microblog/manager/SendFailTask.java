/*
 * Runnable that calls publishDraft again for a pending entry's draft and shows the send_mode_fail
 * toast when that call returns false.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.R;
import com.tencent.microblog.utils.Utils;

class SendFailTask
  implements Runnable
{
  final PublishCallback owner;
  final PendingEntry entry;

  SendFailTask(PublishCallback callback, PendingEntry entry)
  {
    this.owner = callback;
    this.entry = entry;
  }

  public void run()
  {
    if (!owner.publishManager.publishDraft(entry.msg))
      Utils.showToast(owner.publishManager.context, R.string.send_mode_fail, true);
  }
}
