/*
 * Base for message lists. Subclasses supply the items, the request callback, loading more and
 * opening a row, and this class connects them to a MessageListAdapter and the list view. onResume
 * registers the request and favorite callbacks and loads when the list is empty. onPause
 * unregisters both and hides the loading views, so the two calls must come in pairs.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.microblog.adapter.ItemFocusableAdapter;
import com.tencent.microblog.adapter.MessageListAdapter;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.manager.callback.ProgressCallback;
import com.tencent.microblog.utils.ForegroundRefreshStrategy;

import java.util.List;

public abstract class MessageListBase extends RefreshableListPage implements
		AdapterView.OnItemClickListener {

	protected MessageListAdapter adapter;
	protected List items;
	protected MicroblogCallback requestCallback;
	/**
	 * Set from app.nextMsgId() when onResume starts a load, and removed from the app's message
	 * status on pause; it is 0 until then.
	 */
	protected long lastRequestTime;
	private ProgressCallback favoriteCallback;

	public MessageListBase(Context context, ListView listView, int listType) {
		super(context, listView, listType);
		lastRequestTime = 0L;
		// This is assigned after super returns, so initData and setupView cannot use it.
		favoriteCallback = new FavoriteCallback(this);
	}

	protected abstract void loadMore();

	protected abstract void openItem(int i);

	protected abstract List createItems();

	/**
	 * Subclasses call this first. The base returns 0, not a request id.
	 */
	protected int requestData() {
		ForegroundRefreshStrategy.getInstance().start();
		return 0;
	}

	@Override
	protected void initData() {
		// This runs from the base constructor, so createItems cannot use subclass fields.
		items = createItems();
		adapter = new MessageListAdapter(context, items, this);
	}

	@Override
	public void setupView() {
		createCallback();
		adapter.setEnabled(false);
		adapter.setSelectedPosition(footerState);
		listView.setAdapter(adapter);
		bindController();
		bindScrollListener(listView, adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		applyRefreshTime();
		app.getResourceManager().getAsyncQueue().register(requestCallback);
		app.getStatusManager().getListener().register(favoriteCallback);
		if (items == null || items.size() == 0) {
			if (loadingIndicator != null)
				loadingIndicator.show();
			requestData();
			lastRequestTime = app.nextMsgId();
		}
	}

	@Override
	public void onPause() {
		app.removeMessageStatus(Long.valueOf(lastRequestTime));
		app.getResourceManager().getAsyncQueue().unregister(requestCallback);
		app.getStatusManager().getListener().unregister(favoriteCallback);
		if (loadingIndicator != null)
			loadingIndicator.hide();
		if (loadingProgressBar != null)
			loadingProgressBar.hideView();
	}

	@Override
	public void reloadData() {
		super.reloadData();
		requestData();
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

		if (view instanceof PaginationListItem) {
			if (adapter.createItemView() == 0) {
				loadMore();
			}
		} else if (!isClickBlocked(position)) {
			openItem(position);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// A scroll state of 0 is SCROLL_STATE_IDLE, so the adapter is refreshed when scrolling
		// stops.
		switch (scrollState) {
		case 0:
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
