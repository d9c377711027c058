/*
 * Recommended-user list of list type -1003 that always requests page 1 of 30 users.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.widget.ListView;

public class RecommendList extends UserListPage {

	public RecommendList(Context context, ListView listView) {
		super(context, listView, -1003);
		footerState = 8;
	}

	@Override
	protected int reloadCache() {
		super.reloadCache();
		int requestId = app.getShareManager().getHotUserId(1, 30);
		return requestId;
	}

	@Override
	protected int requestNextPage() {
		return 0;
	}

	/**
	 * Every call reloads page 1 and records the id with 0. A non-refresh call first sets the
	 * footer to 1, and a request id of 0 or less sets it to 8.
	 */
	@Override
	public boolean loadPage(boolean refresh) {
		boolean loaded;
		if (!refresh)
			adapter.setSelectedPosition(1);
		int requestId = reloadCache();
		if (requestId > 0) {
			pendingRequests2.put(requestId, Integer.valueOf(0));
			loaded = true;
		} else {
			adapter.setSelectedPosition(8);
			loaded = false;
		}
		return loaded;
	}

	@Override
	protected FollowCallback createFollowCallback() {
		return new HotUserCallback(this);
	}
}
