/*
 * Extends MsgItemCache, passing the manager to it and also keeping it in parent.
 */
package com.tencent.microblog.manager;

public class ConfigManager extends MsgItemCache
{
  final MicroblogMsgManager parent;

  public ConfigManager(MicroblogMsgManager manager)
  {
    super(manager);
    this.parent = manager;
  }
}
