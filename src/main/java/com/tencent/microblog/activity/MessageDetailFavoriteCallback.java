/*
 * Reports the outcome of favorite actions on MessageDetailActivity: each progress phase shows its
 * own string resource as a toast and refreshes the quick bar so that its favorite state is
 * redrawn.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.ProgressCallbackStub;

/**
 * Every callback refreshes the quick bar and shows one toast. Only onProgress and
 * onProgressDone also redraw the list.
 */
class MessageDetailFavoriteCallback extends ProgressCallbackStub {
	
	final MessageDetailActivity activity;
	
	 MessageDetailFavoriteCallback(MessageDetailActivity instance) {
		this.activity = instance;
	}

	@Override
	public void onStart() {
		activity.refreshQuickBar();
		activity.showToastResource(R.string.cancel_fav_fail);
	}
	
	@Override
	public void onProgress(int progress, long reqId) {
		activity.showToastResource(R.string.favorite_success);
		activity.refreshQuickBar();
		// The adapter is notified so that rows showing favorite state are drawn again.
		activity.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onStop() {
		activity.refreshQuickBar();
		activity.showToastResource(R.string.fav_fail);
	}
	
	@Override
	public void onProgressDone(int resultCode, long reqId) {
		activity.showToastResource(R.string.cancel_favorite_suc);
		activity.refreshQuickBar();
		activity.adapter.notifyDataSetChanged();
	}

}
