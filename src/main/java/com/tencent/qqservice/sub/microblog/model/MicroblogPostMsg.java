/*
 * Result of posting a message: the new message id and its timestamp.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

public class MicroblogPostMsg extends ModelBase implements Serializable  {
	public long msgId;
	public long timestamp;
}
