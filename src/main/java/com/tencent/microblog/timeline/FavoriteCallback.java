/*
 * Shows a toast on the owning message list for each of the four progress events, and refreshes the
 * adapter only after onProgress and onProgressDone.
 */
package com.tencent.microblog.timeline;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.ProgressCallbackStub;

class FavoriteCallback extends ProgressCallbackStub {
	final MessageListBase owner;
	FavoriteCallback(MessageListBase host) {
		owner = host;
	}
	@Override
	public void onStart() {
		owner.showMessage(R.string.cancel_fav_fail);
	}
	@Override
	public void onProgress(int percent, long data) {
		owner.showMessage(R.string.favorite_success);
		owner.adapter.notifyDataSetChanged();
	}
	@Override
	public void onStop() {
		owner.showMessage(R.string.fav_fail);
	}
	@Override
	public void onProgressDone(int resultCode, long data) {
		owner.showMessage(R.string.cancel_favorite_suc);
		owner.adapter.notifyDataSetChanged();
	}
}
