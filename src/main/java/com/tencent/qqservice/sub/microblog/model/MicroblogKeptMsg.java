/*
 * A page of kept items, holding messages, topics and users. It also carries paging fields, a
 * count, a total, and a begin and end time.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.List;

public class MicroblogKeptMsg extends ModelBase implements Serializable  {
	public boolean hasMore;
	
	public boolean finished;
	public int count;
	public int cursor;
	public int total;
	public List msgs;
	public List topics;
	public List users;
	public long beginTime;
	public long endTime;
}
