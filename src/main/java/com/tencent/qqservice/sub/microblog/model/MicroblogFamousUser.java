/*
 * One list of users, plus a flag telling whether more remain.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroblogFamousUser extends ModelBase implements Serializable{
	public boolean hasMore;
	public ArrayList users;
}
