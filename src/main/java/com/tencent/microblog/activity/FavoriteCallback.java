/*
 * Applies list results to FavoriteActivity. Each callback removes its request id from
 * requestStates and switches on the stored kind: kind 0 hides the loading indicator and scrolls to
 * the top, kind 1 only updates the adapter. A loaded page sets startSeq, startIndex and pageFlag
 * from its last item, and each batch result ends with the empty view updated, the quick bar hidden
 * and secondaryObservable notified.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.model.MsgItem;

import java.util.List;

class FavoriteCallback extends MicroblogCallbackStub {
	
	final FavoriteActivity activity;

	FavoriteCallback(FavoriteActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onCodeResult(int requestId, boolean timeout, int code, String error) {
		// Every request id passed here must be in requestStates, because the removed Integer is
		// unboxed directly.
		switch (((Integer)activity.requestStates.remove(Integer.valueOf(requestId))).intValue()) {
			case 0:
				// Error results hide the loading indicator only for kind 0, while the quick bar is
				// hidden for every kind.
				activity.loadingIndicator.hide();
				break;

			default:
				break;
		}
		if (activity.quickBar != null)
			activity.quickBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onBatchResult(List result, int totalSize, boolean hasMore,
			int requestId, int unreadCount, int pageFlag) {
		switch (((Integer)activity.requestStates.remove(Integer.valueOf(requestId))).intValue()) {
		case 0:
			if (activity.loadingIndicator.getVisibility() == View.VISIBLE)
				activity.loadingIndicator.hide();
			// An empty result updates the empty view and notifies observers without touching the
			// footer or the next-page anchors.
			if (totalSize == 0) {
				activity.updateEmptyView();
				if (activity.quickBar != null)
					activity.quickBar.setVisibility(View.GONE);
				activity.secondaryObservable.notifyObservers();
				return ;
			}
			if (hasMore)
				activity.adapter.setSelectedPosition(0);
			else
				activity.adapter.setSelectedPosition(5);
			// A totalSize above zero does not prove result is non-empty, yet the last item is read
			// here; its msgId becomes startSeq and its timestamp startIndex.
			MsgItem lastMsg = (MsgItem) result.get(result.size() - 1);
			activity.startSeq = lastMsg.msgId;
			activity.startIndex = lastMsg.timestamp;
			activity.pageFlag = pageFlag;
			activity.adapter.notifyDataSetChanged();
			activity.listView.setSelection(0);
			break;

		case 1:
			activity.adapter.setSelectedPosition(0);
			if (hasMore)
				activity.adapter.setSelectedPosition(0);
			else
				activity.adapter.setSelectedPosition(5);
			// Kind 1 moves startSeq and startIndex together, from the last item of the page.
			activity.startSeq = ((MsgItem) result.get(result.size() - 1)).msgId;
			activity.startIndex = ((MsgItem) result.get(result.size() - 1)).timestamp;
			activity.pageFlag = pageFlag;
			activity.adapter.notifyDataSetChanged();
			break;

		// Other kinds skip the page handling but still reach the shared steps below.
		default:
			break;
		}
		// Both kinds end by updating the empty view, hiding the quick bar and notifying observers.
		activity.updateEmptyView();
		if (activity.quickBar != null)
			activity.quickBar.setVisibility(View.GONE);
		activity.secondaryObservable.notifyObservers();
	}
	
	@Override
	public void onTimestamp(boolean isTimeout, long timestamp) {
		// Timestamp results go to onDeleteResult unchanged.
		activity.onDeleteResult(isTimeout, timestamp);
	}
	
}
