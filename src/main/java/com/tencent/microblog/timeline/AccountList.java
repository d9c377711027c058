/*
 * User list of list type -1006 whose first load and every further page send the same known-user
 * request for 30 accounts; tapping a row opens that user's profile.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.activity.UserInfoActivity;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

public class AccountList extends UserListPage {

	public AccountList(Context context, ListView listView) {
		super(context, listView, -1006);
		footerState = 8;
	}

	@Override
	protected int reloadCache() {
		super.reloadCache();
		return app.getShareManager().getKnownUserId(30);
	}

	/**
	 * Sets the adapter's selected position to 1 before requesting, and passes no page number, so
	 * each page request repeats the first one.
	 */
	@Override
	protected int requestNextPage() {
		adapter.setSelectedPosition(1);
		return app.getShareManager().getKnownUserId(30);
	}

	@Override
	protected FollowCallback createFollowCallback() {
		return new KnownUserCallback(this);
	}

	/**
	 * A footer tap loads only when createItemView() returns 8. Other rows open UserInfoActivity
	 * with the tapped account, and the last openIntent flag is true unless the context is the tab
	 * itself.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (view instanceof PaginationListItem) {
			if (adapter.createItemView() == 8)
				loadPage(false);
			return;
		}
		Object item = adapter.getItem(position);
		if (item != null && (item instanceof MicroblogAccountLite)
				&& !isClickBlocked(position)) {
			Intent intent = new Intent(context, UserInfoActivity.class);
			intent.putExtra("extra_simple_acc", (MicroblogAccountLite) item);
			MicroblogTab.getInstance().openIntent(intent, true,
					context != MicroblogTab.getInstance());
		}
	}

}
