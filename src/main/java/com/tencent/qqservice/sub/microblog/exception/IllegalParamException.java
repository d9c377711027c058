/*
 * Subclass of MicroblogServiceExcpetion that only passes its reason message up.
 */
package com.tencent.qqservice.sub.microblog.exception;

/**
 * 因参数非法出错
 */
public class IllegalParamException extends MicroblogServiceExcpetion {

	public IllegalParamException(String reason) {
		super(reason);
	}
}
