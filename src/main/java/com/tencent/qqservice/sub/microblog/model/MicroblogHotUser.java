/*
 * A list of hot users with the cursor for the next fetch.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroblogHotUser extends ModelBase implements Serializable  {
	// 下次拉取的游标
	public int cursor;
	
	public ArrayList users;
}
