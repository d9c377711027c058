/*
 * Mutable holder for a count, an enabled flag and a time, tied to the FavoriteManager given at
 * construction.
 */
package com.tencent.microblog.manager;

class TimestampedFlag
{
  final FavoriteManager owner;
  public int count;
  public boolean enabled;
  public long time;

  public TimestampedFlag(FavoriteManager manager, int count, boolean enabled, long time)
  {
    this.owner = manager;
    this.count = count;
    this.enabled = enabled;
    this.time = time;
  }
}
