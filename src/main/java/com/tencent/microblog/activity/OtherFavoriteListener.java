/*
 * Routes favorite callbacks to the message list. onStart and onStop each show a failure toast,
 * onProgress reports a favorited item and onProgressDone an unfavorited one, each by list position
 * and id.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.ProgressCallbackStub;

class OtherFavoriteListener extends ProgressCallbackStub {

	final OtherMessageListActivity activity;

	OtherFavoriteListener(OtherMessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showToastResource(R.string.cancel_fav_fail);
	}

	@Override
	public void onProgress(int position, long id) {
		activity.onFavorited(position, id);
	}

	@Override
	public void onStop() {
		activity.showToastResource(R.string.fav_fail);
	}

	@Override
	public void onProgressDone(int position, long id) {
		activity.onUnfavorited(position, id);
	}
}
