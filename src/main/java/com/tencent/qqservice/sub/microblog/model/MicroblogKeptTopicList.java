/*
 * A page of kept topics with the cursor for the next fetch.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroblogKeptTopicList extends ModelBase implements Serializable  {
	public int cursor;
	public ArrayList topics;
}
