/*
 * Progress callback that raises the host's favorite count on each start and lowers it on each
 * finish, refreshing the count display both times.
 */
package com.tencent.microblog.activity;

class PendingCountListener extends
		com.tencent.microblog.manager.callback.ProgressCallbackStub {

	PendingCountListener(UserInfoActivity host) {
		owner = host;
	}

	@Override
	public void onProgress(int requestId, long targetId) {
		owner.favoriteCount++;
		owner.updateFavoriteCount();
	}

	@Override
	public void onProgressDone(int requestId, long targetId) {
		owner.favoriteCount--;
		owner.updateFavoriteCount();
	}

	final UserInfoActivity owner;
}
