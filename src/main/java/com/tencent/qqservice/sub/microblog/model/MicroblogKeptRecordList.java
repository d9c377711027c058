/*
 * A page of kept records. hasMore starts true, so an unfilled page reads as having more.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroblogKeptRecordList extends ModelBase implements Serializable   {
	public boolean hasMore = true;
	
	public int total;
	
	public int cursor;
	
	public ArrayList records;
}
