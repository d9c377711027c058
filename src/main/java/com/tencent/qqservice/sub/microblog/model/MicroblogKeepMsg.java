/*
 * A message to keep: its id, a type, and text content.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

public class MicroblogKeepMsg extends ModelBase implements Serializable  {
	public long msgId;
	public int type;
	public String content;
}
