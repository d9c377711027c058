/*
 * One page of topic search results, with its next cursor and a more flag.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroBlogSearchTopic extends ModelBase implements Serializable  {
	public boolean hasMore;
	
	public int nextCursor;
	
	public ArrayList topics;
}
