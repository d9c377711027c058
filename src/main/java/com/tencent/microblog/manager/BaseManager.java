/*
 * Gives each subclass a tag holding its runtime simple class name.
 */
package com.tencent.microblog.manager;

public abstract class BaseManager
{
  protected final String tag = getClass().getSimpleName();
}
