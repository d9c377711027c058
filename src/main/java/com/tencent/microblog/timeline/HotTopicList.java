/*
 * Hot-topic list of list type -1002 with page loading and topic taps. loadTopics sends the request
 * and records it in pendingRequests3 as 0 for a reload or 1 for a next page, and HotTopicCallback
 * reads that value when the reply arrives. The callback is registered with the topic manager on
 * resume and unregistered on pause. An empty list triggers a reload on resume.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.adapter.HallTopicListAdapter;
import com.tencent.microblog.adapter.ItemFocusableAdapter;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.manager.callback.StatusCallback;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HotTopicList extends RefreshableListPage implements
		AdapterView.OnItemClickListener {
	HallTopicListAdapter adapter;
	List items;
	ConcurrentHashMap pendingRequests3;
	private StatusCallback callback;

	public HotTopicList(Context context, ListView listView) {
		super(context, listView, -1002);
		pendingRequests3 = new ConcurrentHashMap();
		footerState = 0;
	}

	/**
	 * Returns false when the manager gives no positive request id, meaning nothing was sent.
	 */
	public boolean loadTopics(boolean refresh) {
		boolean loaded;
		if (refresh) {
			pageIndex = 1;
			int requestId = app.getTopicManager().getHotTopics(1);
			if (requestId > 0) {
				pendingRequests3.put(requestId, Integer.valueOf(0));
				loaded = true;
			} else {
				if (loadingProgressBar.getVisibility() == 0)
					loadingProgressBar.hideView();
				loaded = false;
			}
		} else {
			// A next page advances pageIndex before requesting and undoes this if nothing was
			// sent. For example, 2 becomes 3, then goes back to 2 with the footer reset to 0.
			pageIndex++;
			adapter.setSelectedPosition(1);
			int requestId = app.getTopicManager().getHotTopics(pageIndex);
			if (requestId > 0) {
				pendingRequests3.put(requestId, Integer.valueOf(1));
				loaded = true;
			} else {
				pageIndex--;
				adapter.setSelectedPosition(0);
				loaded = false;
			}
		}
		return loaded;
	}

	/**
	 * Creates the callback only once, so register and unregister in onResume and onPause act on
	 * the same object.
	 */
	@Override
	protected void createCallback() {
		if (callback == null)
			callback = new HotTopicCallback(this);
	}

	@Override
	protected void initData() {
		items = new ArrayList();
		adapter = new HallTopicListAdapter(context, items, this);
	}

	/**
	 * The callback must exist before onResume registers it. The adapter, not this controller, is
	 * passed as the scroll handler.
	 */
	@Override
	public void setupView() {
		createCallback();
		adapter.setSelectedPosition(footerState);
		listView.setAdapter(adapter);
		bindController();
		bindScrollListener(listView, adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		applyRefreshTime();
		app.getTopicManager().getCallbackDispatcher().register(callback);
		if (items == null || items.size() == 0) {
			if (loadingIndicator != null)
				loadingIndicator.show();
			loadTopics(true);
		}
	}

	@Override
	public void onPause() {
		app.getTopicManager().getCallbackDispatcher().unregister(callback);
		if (loadingIndicator != null)
			loadingIndicator.hide();
		if (loadingProgressBar != null)
			loadingProgressBar.hideView();
	}

	@Override
	public void reloadData() {
		super.reloadData();
		loadTopics(true);
	}

	@Override
	public void notifyDataChanged() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected ItemFocusableAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A footer tap loads the next page only when createItemView() returns 0.
		if (view instanceof PaginationListItem) {
			if (adapter.createItemView() == 0)
				loadTopics(false);
			return;
		}
		// position indexes items directly, and the topic name is appended to the URL as it is.
		MicroblogTopic item = (MicroblogTopic) items.get(position);
		if (item != null && !isClickBlocked(position)) {
			String url = (new StringBuilder())

			.append("microblog://t.qq.com/topic/")
					.append(item.name).toString();
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			MicroblogTab.getInstance().openIntent(intent, false,
					context != MicroblogTab.getInstance());
		}
	}
}
