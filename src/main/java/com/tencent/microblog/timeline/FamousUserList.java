/*
 * Famous-user list of list type -1004: a reload asks for page 1 and a next page asks for
 * pageNumber, each with 30 users, and FamousUserListener handles the replies.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.widget.ListView;

public class FamousUserList extends UserListPage {

	public FamousUserList(Context context, ListView listView) {
		super(context, listView, -1004);
		footerState = 0;
	}

	@Override
	protected int reloadCache() {
		super.reloadCache();
		int requestId = app.getShareManager().getFamousUserId(1, 30);
		return requestId;
	}

	@Override
	protected int requestNextPage() {
		adapter.setSelectedPosition(1);
		return app.getShareManager().getFamousUserId(pageNumber, 30);
	}

	@Override
	protected FollowCallback createFollowCallback() {
		return new FamousUserListener(this);
	}
}
