/*
 * Receives topic message results for TopicMsgListActivity. onUserItems matches a response to a
 * pending request by its id. It then appends a page (state 1) or replaces the whole list (state
 * 0), updating the paging cursor, follow state and adapter position. onTimestamp drops a deleted
 * message on success, and onModelChanged passes draft changes on to the activity.
 */
package com.tencent.microblog.activity;

import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopicMsgList;

import java.util.List;

class TopicMsgCallback extends MicroblogCallbackStub {

	final TopicMsgListActivity activity;

	TopicMsgCallback(TopicMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserItems(long listId, ProtocolResult result,
			List list) {
		// A response is dropped if it is for another list or its request id is no longer pending.
		// Because the id is removed below, a second reply to the same request is ignored.
		if (listId == activity.listId
				&& activity.pageStates.containsKey(result.requestId)) {
			// The stored state is cast to Integer; a value other than 0 or 1 matches no branch
			// below.
			int state = (Integer) activity.pageStates.remove(result.requestId);
			if (result.isOk()) {
				MicroblogTopicMsgList response = (MicroblogTopicMsgList) result.model;
				activity.isFollowing = response.isFollowed;
				activity.updateFollowButton();
				switch (state) {
				case 1: {
					activity.adapter.setSelectedPosition(0);
					activity.pageContext = response.cursor;
					activity.messages.addAll(list);
					// The adapter position follows hasMore: 0 when more pages exist, 5 when not.
					if (response.hasMore) {
						activity.adapter.setSelectedPosition(0);
					} else {
						activity.adapter.setSelectedPosition(5);
					}
					activity.adapter.notifyDataSetChanged();
					break;
				}
				case 0: {
					if (activity.refreshIndicator.getVisibility() == View.VISIBLE) {
						activity.refreshIndicator.hideDelayed();
					}
					// A refresh clears the list before adding, so it holds only the newest page;
					// the list view then jumps to the top.
					activity.messages.clear();
					activity.messages.addAll(list);
					activity.pageContext = response.cursor;
					if (response.hasMore) {
						activity.adapter.setSelectedPosition(0);
					} else {
						activity.adapter.setSelectedPosition(5);
					}
					activity.adapter.notifyDataSetChanged();
					activity.listView.setSelection(0);
					break;
				}
				}
			} else {
				switch (state) {
				case 1: {
					activity.adapter.setSelectedPosition(0);
					activity.showToastResource(R.string.toast_load_more_fail);
					break;
				}
				// A failed refresh shows the timeout text only if the indicator is visible. A
				// failed load-more instead resets the adapter position to 0 and toasts.
				case 0: {
					if (activity.refreshIndicator.getVisibility() == View.VISIBLE) {
						activity.refreshIndicator
								.showLoadFail(activity.hostContext
										.getString(R.string.toast_refresh_timeout));
					}
					break;
				}
				}
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onTimestamp(boolean success, long timeStamp) {
		if (success) {
			activity.showToastResource(R.string.toast_delete_msg_succ);
		} else {
			activity.showToastResource(R.string.toast_delete_msg_fail);
			return;
		}
		// A bare MsgItem holding only the id is passed to remove; which entry matches depends on
		// MsgItem.equals.
		MsgItem msgItem = new MsgItem();
		msgItem.msgId = timeStamp;
		activity.messages.remove(msgItem);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onModelChanged(DraftMessage draftMessage) {
		activity.onItemsUpdated(draftMessage);
		activity.adapter.notifyDataSetChanged();
	}

}
