/*
 * Extends MsgItemCache, passing the manager to it and also keeping it in parent.
 */
package com.tencent.microblog.manager;

public class AccountManager extends MsgItemCache
{
  final MicroblogMsgManager parent;

  public AccountManager(MicroblogMsgManager manager)
  {
    super(manager);
    this.parent = manager;
  }
}
