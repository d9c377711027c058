/*
 * On every tab switch, passes the tab and the new tab id to the static
 * MicroblogTab.cacheTabActivity.
 */
package com.tencent.microblog.activity;

import android.widget.TabHost;

class MicroblogTabChangeListener implements TabHost.OnTabChangeListener {

	final MicroblogTab tab;

	MicroblogTabChangeListener(MicroblogTab instance) {
		this.tab = instance;
	}

	@Override
	public void onTabChanged(String tabId) {
		MicroblogTab.cacheTabActivity(tab, tabId);
	}

}
