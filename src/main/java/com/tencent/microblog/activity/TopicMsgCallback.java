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
		if (listId == activity.listId
				&& activity.pageStates.containsKey(result.requestId)) {
			int state = (Integer) activity.pageStates.remove(result.requestId);
			if (result.isOk()) {
				MicroblogTopicMsgList response = (MicroblogTopicMsgList) result.model;
				activity.isFollowing = response.subscribed;
				activity.updateFollowButton();
				switch (state) {
				case 1: {
					activity.msgAdapter.setFooterState(0);
					activity.pageContext = response.pageContext;
					activity.msgList.addAll(list);
					if (response.hasMore) {
						activity.msgAdapter.setFooterState(0);
					} else {
						activity.msgAdapter.setFooterState(5);
					}
					activity.msgAdapter.notifyDataSetChanged();
					break;
				}
				case 0: {
					if (activity.refreshView.getVisibility() == View.VISIBLE) {
						activity.refreshView.hideRefreshing();
					}
					activity.msgList.clear();
					activity.msgList.addAll(list);
					activity.pageContext = response.pageContext;
					if (response.hasMore) {
						activity.msgAdapter.setFooterState(0);
					} else {
						activity.msgAdapter.setFooterState(5);
					}
					activity.msgAdapter.notifyDataSetChanged();
					activity.listView.setSelection(0);
					break;
				}
				}
			} else {
				switch (state) {
				case 1: {
					activity.msgAdapter.setFooterState(0);
					activity.showToast(R.string.toast_load_more_fail);
					break;
				}
				case 0: {
					if (activity.refreshView.getVisibility() == View.VISIBLE) {
						activity.refreshView
								.showRefreshError(activity.context
										.getString(R.string.toast_refresh_timeout));
					}
					break;
				}
				}
				activity.msgAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onTimestamp(boolean success, long timeStamp) {
		if (success) {
			activity.showToast(R.string.toast_delete_msg_succ);
		} else {
			activity.showToast(R.string.toast_delete_msg_fail);
		}
		MsgItem msgItem = new MsgItem();
		msgItem.id = timeStamp;
		activity.msgList.remove(msgItem);
		activity.msgAdapter.notifyDataSetChanged();
	}

	@Override
	public void onModelChanged(DraftMessage draftMessage) {
		activity.updateItem(draftMessage);
		activity.msgAdapter.notifyDataSetChanged();
	}

}
