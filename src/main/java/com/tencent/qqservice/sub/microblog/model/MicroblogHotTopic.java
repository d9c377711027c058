/*
 * A list of hot topics with a more flag; the int cursor is marked deprecated.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroblogHotTopic extends ModelBase implements Serializable  {
	// 下次拉取的游标
	@Deprecated
	public int cursor;

	public ArrayList topics;
	
	public boolean hasMore;
}
