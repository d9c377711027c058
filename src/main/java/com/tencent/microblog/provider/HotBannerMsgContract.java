/*
 * Inherits the hot banner URI; its private constructor blocks outside instantiation.
 */
package com.tencent.microblog.provider;

public final class HotBannerMsgContract extends HotBannerMsgColumns {

	private HotBannerMsgContract() {
	}
}
