/*
 * Applies the result of a follow or unfollow request to a UserListPage: it updates the matching
 * user row, shows a toast and clears the request from whichever pending map holds it.
 */
package com.tencent.microblog.timeline;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.AccountCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

public class FollowCallback extends AccountCallbackStub {
	final UserListPage owner;

    public FollowCallback(UserListPage owner) {
    	this.owner = owner;
    }

	/**
	 * Final, so subclasses cannot change this handling. The user is looked up by account.nickname,
	 * and if no row matches only the toast appears.
	 */
	@Override
	public final void onAccountChanged(MicroblogAccountLite account,
			boolean following, ProtocolResult result) {
		int requestId = result.requestId;
		if (result.isOk()) {
			MicroblogAccountLite user = owner.findUserById(account.nickname);
			if (user != null) {
				user.isFollowing = following;
				user.fansCount = account.fansCount;
				owner.adapter.notifyDataSetChanged();
			}
			if (following)
				owner.showMessage(R.string.follow_ok);
			else
				owner.showMessage(R.string.cancel_follow_ok);
		} else {
			if (following)
				owner.showMessage(R.string.follow_fail);
			else
				owner.showMessage(R.string.cancel_follow_fail);
		}
		// Follows are kept in pendingRequests and unfollows in pendingActions, and only the first
		// map that holds the id is cleared.
		if (owner.pendingRequests.containsKey(requestId))
			owner.pendingRequests.remove(Integer.valueOf(requestId));
		else if (owner.pendingActions.containsKey(requestId))
			owner.pendingActions.remove(Integer.valueOf(requestId));
	}
}
