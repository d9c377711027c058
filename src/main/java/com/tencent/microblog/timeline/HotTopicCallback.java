/*
 * Handles hot-topic replies for HotTopicList. It uses pendingRequests3 to tell a first page (0),
 * which replaces the topics, from a next page (1), which appends to them. It sets the footer from
 * the topic count and the reply's cursor, refreshes the adapter and removes the request id when
 * done; ids not in the map are ignored.
 */
package com.tencent.microblog.timeline;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.StatusCallbackStub;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotTopic;

class HotTopicCallback extends StatusCallbackStub {
	final HotTopicList owner;
	HotTopicCallback(HotTopicList host) {
		owner = host;
	}
	@Override
	public void onAck(ProtocolResult result) {
		if (!owner.pendingRequests3.containsKey(result.requestId))
			return;
		// The refresh time moves only on success, so a failure keeps the previous one.
		if (result.isOk()) {
			owner.markRefreshTime(true);
			switch ((Integer)owner.pendingRequests3.get(result.requestId)) {
			case 0:
				if (owner.loadingProgressBar.getVisibility() == 0)
					owner.loadingProgressBar.showLoadSuccess(owner.context.getString(R.string.toast_refresh_end));
				owner.items.clear();
				if (owner.loadingIndicator.getVisibility() == 0)
					owner.loadingIndicator.hide();
				MicroblogHotTopic model1 = (MicroblogHotTopic)result.model;
				owner.items.addAll(model1.topics);
				// The footer becomes 6 when the topic count reaches cursor (for example 40 topics
				// with cursor 40) or when the reply is empty; otherwise it becomes 0.
				if (owner.items.size() == model1.cursor)
					owner.adapter.setSelectedPosition(6);
				else if (model1.topics.size() == 0)
					owner.adapter.setSelectedPosition(6);
				else
					owner.adapter.setSelectedPosition(0);
				owner.adapter.notifyDataSetChanged();
				// The first page jumps to the top at once, with no posted delay.
				owner.listView.setSelection(0);
				break;

			case 1:
				MicroblogHotTopic model2 = (MicroblogHotTopic)result.model;
				owner.items.addAll(model2.topics);
				// Unlike the first page, a next page also sets the footer to 6 when hasMore is
				// false.
				if (owner.items.size() == model2.cursor)
					owner.adapter.setSelectedPosition(6);
				else if (model2.topics.size() == 0)
					owner.adapter.setSelectedPosition(6);
				else
				if (!model2.hasMore)
					owner.adapter.setSelectedPosition(6);
				else
					owner.adapter.setSelectedPosition(0);
				owner.adapter.notifyDataSetChanged();
				break;
			}
		}
		else {
			switch ((Integer)owner.pendingRequests3.get(result.requestId)) {
			case 0:
				if (owner.loadingIndicator.getVisibility() == 0)
					owner.loadingIndicator.showLoadFail(owner.context.getString(R.string.toast_refresh_timeout));
				else
				if (owner.loadingProgressBar.getVisibility() == 0)
					owner.loadingProgressBar.showLoadFail(owner.context.getString(R.string.toast_refresh_timeout));
				break;

			// A failed next page returns the footer to 0 and pageIndex to the page before, so a
			// tap retries the same page.
			case 1:
				owner.pageIndex--;
				owner.adapter.setSelectedPosition(0);
				break;
			}
			owner.adapter.notifyDataSetChanged();
		}
		owner.pendingRequests3.remove(result.requestId);
	}
}
