/*
 * Sends a follow or unfollow request when the matching button in a user row is tapped, keyed by
 * the row position stored in the button's tag.
 */
package com.tencent.microblog.timeline;

import android.view.View;

import com.tencent.microblog.R;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

class FollowClickListener implements View.OnClickListener {

	final UserListPage owner;

	FollowClickListener(UserListPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		MicroblogAccountLite item = (MicroblogAccountLite) this.owner.adapter
				.getItem(position);
		switch (view.getId()) {
		default:
			return;

		case R.id.btn_follow:
			// containsValue scans the stored positions, so a second tap on the same row is dropped
			// while its request is pending. A request id of 0 is not recorded.
			if (!this.owner.pendingRequests.containsValue(Integer
					.valueOf(position))) {
				int requestId = this.owner.app.getShareManager().followUser2(item, true);
				if (requestId != 0)
					this.owner.pendingRequests.put(requestId, position);
			}
			break;

		case R.id.btn_cancel_follow:
			if (!this.owner.pendingActions.containsValue(Integer
					.valueOf(position))) {
				int requestId = this.owner.app.getShareManager().followUser2(item, false);
				if (requestId != 0)
					this.owner.pendingActions.put(requestId, position);
			}
			break;
		}
	}
}
