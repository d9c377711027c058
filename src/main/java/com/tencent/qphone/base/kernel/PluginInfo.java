/*
 * Plain data holder describing a plugin component by id, name and version, with a log-friendly
 * toString.
 */
package com.tencent.qphone.base.kernel;

import android.content.ComponentName;

public class PluginInfo
{
  public ComponentName component;
  public String id;
  public String name;
  public int version;

  @Override
  public String toString()
  {
    return this.component + " id:" + this.id + " name:" + this.name + " v:" + this.version;
  }
}
