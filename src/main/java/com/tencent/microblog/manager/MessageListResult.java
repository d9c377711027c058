/*
 * Plain holder for one page of a message list, with paging, status, time range and count fields.
 */
package com.tencent.microblog.manager;

import java.util.List;

public class MessageListResult
{
  public List list;
  public boolean hasMore;
  public int status;
  public int pageIndex;
  public int pageSize;
  public long startTime;
  public long endTime;
  public Integer count;
}
