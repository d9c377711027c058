/*
 * Receives thread-message results for MessageDetailActivity. onRequest counts a request as
 * pending, and onUserItemsWithResult matches each result by request id: a type 0 request replaces
 * the shown messages and a type 1 request appends to them. Failures are reported through the
 * refresh indicator or a toast. onTimestamp reports whether deleting the shown message worked.
 */
package com.tencent.microblog.activity;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.ThreadMsgsResult;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgsByThread;

import java.util.List;

class MessageDetailMsgCallback extends MicroblogCallbackStub {

	final MessageDetailActivity activity;
	
	MessageDetailMsgCallback(MessageDetailActivity instance) {
		this.activity = instance;
	}
	
	@Override
	public void onUserItemsWithResult(long accType, ProtocolResult result,
			List allData, ThreadMsgsResult filterThread) {
		// A result for pendingIndex only updates the cursor; when that leaves pendingRequests
		// empty, onRequestsFinished runs. This check is separate from the typed handling below, so
		// one result can pass through both.
		if (activity.pendingIndex == result.requestId.intValue()) {
			MicroblogMsgsByThread handler = (MicroblogMsgsByThread) result.model;
			activity.msgItem.cursor = handler.cursor;
			activity.refreshPendingIndex(false);
			if (activity.pendingRequests.size() == 0) {
				activity.onRequestsFinished();
			}
		}
		// Results for another account, or with ids not in pendingRequests, are ignored; because
		// the id is removed first, a repeated result is handled only once.
		if (accType == activity.accountId) {
			if (activity.pendingRequests.containsKey(result.requestId)) {
				int reqType = (Integer) activity.pendingRequests.remove(result.requestId);
				if (result.isOk()) {
					switch (reqType) {
					case 0:
						// Visibility 0 is View.VISIBLE, so the indicator is hidden only if it is
						// showing.
						if (activity.refreshIndicator.getVisibility() == 0) {
							activity.refreshIndicator.hideDelayed();
						}
						if (filterThread.threadMsgs.users != null) {
							activity.ancestorList = filterThread.threadMsgs.users;
						}
						if (filterThread.threadMsgs.replies != null) {
							activity.replyList = filterThread.threadMsgs.replies;
						}
						MicroblogMsgsByThread msg = (MicroblogMsgsByThread) result.model;
						// Refresh clears the list and refills it from allData; hasMore then sets
						// the adapter's selected position to 0, or to 5 when nothing more exists.
						activity.messages.clear();
						activity.messages.addAll(allData);
						if (msg.hasMore) {
							activity.adapter.setSelectedPosition(0);
						} else {
							activity.adapter
									.setSelectedPosition(5);
						}
						if (activity.msgFrom != MsgListType.MSG_RECV_PRIVATE
								.getValue()
								&& activity.msgFrom != MsgListType.MSG_SEND_PRIVATE
										.getValue()) {
						}
						activity.msgItem.cursor = msg.cursor;
						activity.refreshPendingIndex(false);
						activity.adapter.notifyDataSetChanged();
						activity.listView.setSelection(0);
						break;
					case 1:
						MicroblogMsgsByThread msg1 = (MicroblogMsgsByThread) result.model;
						// Load-more appends without clearing and does not move the list's
						// selection.
						activity.messages.addAll(allData);
						if (msg1.hasMore) {
							activity.adapter.setSelectedPosition(0);
						} else {
							activity.adapter
									.setSelectedPosition(5);
						}
						activity.adapter.notifyDataSetChanged();
						break;
					}
				} else {
					switch (reqType) {
					case 0:
						if (activity.refreshIndicator.getVisibility() == 0) {
							activity.refreshIndicator
									.showLoadFail(activity.hostContext
											.getString(R.string.toast_refresh_timeout));
						}
						break;
					case 1:
						// A failed load-more sets the selected position back to 0 and shows a
						// failure toast.
						activity.adapter.setSelectedPosition(0);
						activity.showToastResource(R.string.toast_load_more_fail);
						break;
					}
					activity.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRequest(ProtocolResult result) {
		// Pairs with the refreshPendingIndex(false) calls made when results arrive.
		activity.refreshPendingIndex(true);
	}
	
	@Override
	public void onTimestamp(boolean success, long msgId) {
		// Only deletion results for this detail's own message count; on success the sub panel is
		// also closed through MicroblogTab.
		if (msgId == activity.msgItem.msgId) {
			if (success) {
				activity.showToastResource(R.string.toast_delete_msg_succ);
				MicroblogTab.getInstance().hideSubPanel();
			} else {
				activity.showToastResource(R.string.toast_delete_msg_fail);
			}
		}
	}
}
