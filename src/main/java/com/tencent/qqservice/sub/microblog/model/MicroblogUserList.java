/*
 * A list of users with the cursor for the next fetch.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.List;

public class MicroblogUserList extends ModelBase implements Serializable{
	public int cursor;
	
	public List users;
}
