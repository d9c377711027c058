/*
 * One page of account search results, with the next cursor and the more and finished flags.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

// 搜索微博结果
public class MicroBlogSearchAccount extends ModelBase implements Serializable  {
	public boolean finished;
	
	public boolean hasMore;
	
	public int nextCursor;
	
	public ArrayList accounts;
}
