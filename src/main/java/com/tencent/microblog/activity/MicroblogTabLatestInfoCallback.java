/*
 * Forwards each latest-info result to MicroblogTab.handleLatestInfo; the request code is not
 * checked, so results from any request reach the tab.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;

class MicroblogTabLatestInfoCallback extends MicroblogCallbackStub {

	final MicroblogTab tab;

	MicroblogTabLatestInfoCallback(MicroblogTab instance) {
		this.tab = instance;
	}

	@Override
	public void onLatestInfo(int reqCode, MicroblogLatestInfo info) {
		tab.handleLatestInfo(info);
	}

}
