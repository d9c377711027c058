/*
 * Carries only the id of a comment, as a long.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

public class MicroblogComment extends ModelBase implements Serializable  {
	public long commentId;
}
