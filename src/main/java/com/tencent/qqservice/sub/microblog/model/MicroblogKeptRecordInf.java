/*
 * One kept record: an int type and its text content.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

public class MicroblogKeptRecordInf extends ModelBase implements Serializable  {
	public int type;
	public String content;
}
