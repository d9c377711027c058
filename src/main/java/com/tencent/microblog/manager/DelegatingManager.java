/*
 * MsgItemCache subclass that passes its MicroblogMsgManager to the parent constructor and also
 * keeps it as owner.
 */
package com.tencent.microblog.manager;

public class DelegatingManager extends MsgItemCache
{
  final MicroblogMsgManager owner;

  public DelegatingManager(MicroblogMsgManager microblogMsgManager)
  {
    super(microblogMsgManager);
    this.owner = microblogMsgManager;
  }
}
