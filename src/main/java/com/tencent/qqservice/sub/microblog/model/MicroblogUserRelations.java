/*
 * One page of followers and followings, with more and finished flags and the next cursor.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.List;

public class MicroblogUserRelations extends ModelBase implements Serializable {
	public boolean hasMore;

	public boolean finished;

	public int cursor;

	public List followers;

	public List followings;
}
