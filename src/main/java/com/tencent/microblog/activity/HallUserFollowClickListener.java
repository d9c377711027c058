/*
 * Follows or unfollows the user in the tapped row of HallUserListActivity, reading the row
 * position from the button's tag. Each request id is mapped to its row position, in pageCache for
 * follow and in userCache for unfollow. A row already present as a value in that map sends no
 * second request.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.R;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

class HallUserFollowClickListener implements View.OnClickListener {
	final HallUserListActivity activity;

	HallUserFollowClickListener(HallUserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		MicroblogAccountLite nick = (MicroblogAccountLite) activity.adapter.getItem(position);
		switch (v.getId()) {
		case R.id.btn_follow: {
			int requestId;
			if (!activity.pageCache.containsValue(position)) {
				requestId = activity.app.getShareManager().followUser2(nick, true);
				// A zero request id is not recorded, so the row is not marked and a later tap
				// sends the request again.
				if (requestId != 0) {
					activity.pageCache.put(requestId, position);
				}
			}
			break;
		}
		case R.id.btn_cancel_follow: {
			int requestId;
			if (!activity.userCache.containsValue(position)) {
				requestId = activity.app.getShareManager().followUser2(nick, false);
				if (requestId != 0) {
					activity.userCache.put(requestId, position);
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
