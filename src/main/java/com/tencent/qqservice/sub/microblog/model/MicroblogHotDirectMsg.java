/*
 * A page of hot messages with related topics, plus more and finished flags.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.List;

public class MicroblogHotDirectMsg extends ModelBase implements Serializable  {
	public boolean hasMore;
	public boolean finished;
	
	public List msgs;
	public List topics;
}
