/*
 * A page of favorite messages with its cursor, total and more flag.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.List;

public class MicroblogFavoriteMsg extends ModelBase implements Serializable{
	public List msgs;
	
	public int cursor;
	
	public int total;
	
	public boolean hasMore;
}
