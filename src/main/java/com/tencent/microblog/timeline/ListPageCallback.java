/*
 * Handles message-list replies for HotMessageList and ignores ids that are not in
 * pendingRequests4. It shows success or failure, removes the id, and sets the footer to 0 for
 * cached data or 5 otherwise. It then advances pageIndex, and a first page (0) also scrolls to the
 * top. onTimestamp reports the result of a message delete.
 */
package com.tencent.microblog.timeline;

import android.os.Handler;
import android.os.Message;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;

import java.util.List;

class ListPageCallback extends MicroblogCallbackStub {
	final HotMessageList owner;
	private Handler handler;

	ListPageCallback(HotMessageList owner) {
		handler = new MessageScrollHandler(this);
		this.owner = owner;
	}

	@Override
	public void onListLoaded(int requestId, boolean cacheData, List items) {
		if (!owner.pendingRequests4.containsKey(Integer.valueOf(requestId)))
			return;
		// This runs for every tracked reply, including one with a null list.
		owner.markRefreshTime(true);
		if (items == null) {
			if (owner.loadingIndicator.getVisibility() == 0)
				owner.loadingIndicator.showLoadFail(owner.context
						.getString(R.string.toast_refresh_timeout));
			else if (owner.loadingProgressBar.getVisibility() == 0)
				owner.loadingProgressBar.showLoadFail(owner.context
						.getString(R.string.toast_refresh_timeout));
		} else {
			if (owner.loadingIndicator.getVisibility() == 0)
				owner.loadingIndicator.hide();
			if (owner.loadingProgressBar.getVisibility() == 0)
				owner.loadingProgressBar.showLoadSuccess(owner.context
						.getString(R.string.toast_refresh_end));
		}
		// remove returns the stored kind and clears the id in one step.
		if (((Integer) owner.pendingRequests4.remove(Integer.valueOf(requestId))).intValue() == 0) {
			owner.pageIndex = 1;
			if (cacheData)
				owner.adapter.setSelectedPosition(0);
			else
				owner.adapter.setSelectedPosition(5);
			owner.adapter.notifyDataSetChanged();
			// scroll back to the top once the first page has been laid out
			handler.sendMessageDelayed(Message.obtain(), 16L);
		} else {
			if (cacheData)
				owner.adapter.setSelectedPosition(0);
			else
				owner.adapter.setSelectedPosition(5);
			owner.adapter.notifyDataSetChanged();
		}

		// This runs for both kinds and on failure too, so a first page leaves pageIndex at 2.
		owner.pageIndex++;
	}

	/**
	 * Toasts the delete result, then refreshes the list and jumps to its first row.
	 */
	@Override
	public void onTimestamp(boolean success, long timestamp) {
		if (success)
			owner.showMessage(R.string.toast_delete_msg_succ);
		else
			owner.showMessage(R.string.toast_delete_msg_fail);
		owner.adapter.notifyDataSetChanged();
		owner.listView.setSelection(0);
	}
}
