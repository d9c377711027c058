package com.tencent.microblog.manager;

/**
 * Extends MsgItemCache, passing the manager to it and also keeping it in parent.
 */
public class TimelineManager extends MsgItemCache
{
  final MicroblogMsgManager parent;

  public TimelineManager(MicroblogMsgManager manager)
  {
    super(manager);
    this.parent = manager;
  }
}
