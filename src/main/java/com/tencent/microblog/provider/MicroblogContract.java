/*
 * Empty holder; the private constructor keeps it from being instantiated elsewhere.
 */
package com.tencent.microblog.provider;

public final class MicroblogContract {

	private MicroblogContract() {
	}
}
