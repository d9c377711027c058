/*
 * Wraps an account string as an ItemConsumer, so that accepting a TextCallback passes the string
 * to its onMessage.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.manager.callback.ItemConsumer;
import com.tencent.microblog.manager.callback.TextCallback;

class AccountLoginCallback
  implements ItemConsumer
{
  final LoginManager owner;
  final String account;

  AccountLoginCallback(LoginManager manager, String account)
  {
    this.owner = manager;
    this.account = account;
  }

  public void notifyAccount(TextCallback callback)
  {
    callback.onMessage(this.account);
  }

  @Override
  public void accept(Object o)
  {
    // The consumer must be a TextCallback, or the cast throws ClassCastException.
    notifyAccount((TextCallback)o);
  }
}
