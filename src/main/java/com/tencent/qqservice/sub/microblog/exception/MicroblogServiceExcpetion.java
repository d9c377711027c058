/*
 * Checked base exception for the microblog service, holding only a reason message.
 */
package com.tencent.qqservice.sub.microblog.exception;

public class MicroblogServiceExcpetion extends Exception {
	public MicroblogServiceExcpetion(String reason) {
		super(reason);
	}
}
