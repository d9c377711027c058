/*
 * A list of users together with a token held as raw bytes.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MicroblogKnownUser extends ModelBase implements Serializable{
	public byte[] token;
	public ArrayList users;
}
