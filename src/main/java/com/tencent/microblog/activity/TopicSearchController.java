/*
 * Runs topic searches for the search screen. The constructor registers a result callback with the
 * topic manager, and release removes it. search resets paging and builds a fresh list and adapter
 * for a non-empty keyword, and reload requests the current page. A tap on a topic row opens that
 * topic through the main tab.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.adapter.HallTopicListAdapter;
import com.tencent.microblog.manager.TopicManager;
import com.tencent.microblog.manager.callback.StatusCallback;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

import java.util.ArrayList;
import java.util.List;

class TopicSearchController extends SearchPage {

	final SearchActivity activity;

	HallTopicListAdapter adapter;

	List topics;

	private StatusCallback topicListener = new TopicSearchResultCallback(this);

	private TopicManager topicManager;

	public TopicSearchController(SearchActivity searchActivity) {
		super(searchActivity);
		activity = searchActivity;
		topicManager = MicroblogApp.getInstance().getTopicManager();
		topicManager.getCallbackDispatcher().register(topicListener);
	}

	@Override
	public void reload() {
		// Needs a prior non-empty search(String), which is the only place the adapter is created.
		adapter.setSelectedPosition(1);
		requestId = topicManager.searchTopics(keyword, page);
	}

	@Override
	public void search(String keyword) {
		// keyword must be non-null. An empty keyword keeps the current adapter and only empties
		// its list, so earlier results vanish from view.
		if (keyword.length() <= 0) {
			this.keyword = keyword;
			clearResults();
		} else {
			// The old list is emptied before it is replaced, so an adapter still holding it shows
			// no stale rows.
			if (topics != null) {
				topics.clear();
			}
			page = 1;
			topics = new ArrayList();
			adapter = new HallTopicListAdapter(activity, topics, activity);
			this.keyword = keyword;
		}
	}

	@Override
	public boolean onItemClick(int position) {
		if (super.onItemClick(position)) {
			return true;
		} else {
			// On the last row, a return of 0 from createItemView requests the current page again;
			// any other value makes the tap do nothing.
			if (position == adapter.getCount() - 1) {
				if (adapter.createItemView() == 0) {
					reload();
				}
			} else {
				// Any other row is a topic: its name is appended to the topic URI and opened as a
				// VIEW intent, with the last argument true when the search screen's host is not
				// the main tab.
				String topicRaw = "microblog://t.qq.com/topic/"
						+ ((MicroblogTopic) adapter.getItem(position)).name;
				Intent topicIntent = new Intent("android.intent.action.VIEW",
						Uri.parse(topicRaw));
				MicroblogTab.getInstance()
						.openIntent(
								topicIntent,
								false,
								activity.hostContext != MicroblogTab.getInstance());
			}
			return true;
		}
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void release() {
		topicManager.getCallbackDispatcher().unregister(topicListener);
		if (topics != null) {
			topics.clear();
		}
		topics = null;
	}

	/**
	 * Does nothing before the first search, since the list and adapter are both null until then.
	 */
	public void clearResults() {
		if (topics != null) {
			topics.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
