/*
 * Shows the user's kept search records, which are fetched five at a time through the resource
 * manager's async queue. register() hooks the callback into the queue and loads the first page if
 * nothing is listed yet. The "more" item calls loadMore() to fetch the next page at the current
 * offset. Each pending request id is kept in requestStates, and a non-empty map stops new
 * requests, so only one fetch is in flight. showState() and showNotice() switch between the list
 * with its footer items and a single notice text.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.adapter.SearchRecordAdapter;
import com.tencent.microblog.manager.callback.MicroblogCallback;

import java.util.concurrent.ConcurrentHashMap;

public class SearchRecordView extends LinearLayout implements View.OnClickListener {

	protected MicroblogApp app;
	SearchRecordAdapter adapter;
	private ViewGroup moreItem, moreProgress;
	private TextView notice;
	private ListView recordList;
	LoadingProgressBar loadingIndicator;
	/**
	 * Maps a request id to the kind of fetch it started: 0 for a first page, 1 for a further page.
	 * Whether it is empty is the only check used before starting a request.
	 */
	ConcurrentHashMap requestStates = new ConcurrentHashMap();

	public SearchRecordView(Context context) {
		super(context);
		initViews();
	}

	public SearchRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	// 0: list only, 1: loading more, 2: "more" item shown
	void showState(byte state) {
		switch (state) {
			case 0:
				notice.setVisibility(View.GONE);
				moreItem.setVisibility(View.GONE);
				moreProgress.setVisibility(View.GONE);
				break;
			case 1:
				notice.setVisibility(View.GONE);
				moreItem.setVisibility(View.GONE);
				moreProgress.setVisibility(View.VISIBLE);
				break;
			case 2:
				notice.setVisibility(View.GONE);
				moreItem.setVisibility(View.VISIBLE);
				moreProgress.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// Every state, including unknown values, leaves the list visible. Each of the known states
		// also hides the notice.
		recordList.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the list and both footer items with a single text, used while a first page loads
	 * into an empty list.
	 */
	private void showNotice(int resid) {
		moreProgress.setVisibility(View.GONE);
		moreItem.setVisibility(View.GONE);
		recordList.setVisibility(View.GONE);
		notice.setText(resid);
		notice.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		app = MicroblogApp.getInstance();

		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.search_record_view, this, true);
		recordList = (ListView) findViewById(R.id.search_record_list);
		adapter = new SearchRecordAdapter(getContext());
		recordList.setAdapter(adapter);

		moreItem = (ViewGroup) findViewById(R.id.search_record_more_item);
		moreItem.setOnClickListener(this);
		moreProgress = (ViewGroup) findViewById(R.id.search_record_more_progress);
		notice = (TextView) findViewById(R.id.search_record_notice);
		loadingIndicator = (LoadingProgressBar) findViewById(R.id.refresh_loading_indicator);
		loadingIndicator.initViews();
	}

	private void loadMore() {
		// Value 1 in requestStates marks the response as a further page rather than a fresh first
		// page.
		if (requestStates.isEmpty()) {
			int reqId = app.getResourceManager().getSearchRecord(5, offset);
			// An id of 0 means no request was queued, so nothing is recorded and the footer stays
			// as it was.
			if (reqId != 0) {
				requestStates.put(reqId, (byte) 1);
				showState((byte) 1);
			}
		}
	}

	/**
	 * Sizes the list to exactly fit its rows. For example, 60 px rows with a 1 px divider and 3
	 * records give (60 + 1) * 3 = 183 px.
	 */
	final void adjustListHeight() {
		int heightScreen = getResources().getDimensionPixelSize(R.dimen.search_record_listitem_height);
		ViewGroup.LayoutParams layoutParams = recordList.getLayoutParams();
		int count = adapter.getCount();
		layoutParams.height = (heightScreen + recordList.getDividerHeight()) * count;
	}

	/**
	 * Start position passed to loadMore(). load() resets it to 0.
	 */
	int offset = 0;

	public void load() {
		if (requestStates.isEmpty()) {
			int reqId = app.getResourceManager().getSearchRecord(5, 0);
			if (reqId != 0) {
				// The offset is reset only once the request was actually queued, so a refused
				// request keeps the paging position.
				offset = 0;
				requestStates.put(reqId, (byte) 0);
				loadingIndicator.showLoading();
				// The loading notice replaces the list only when nothing is shown yet, so existing
				// records stay visible during a reload.
				if (adapter.getCount() == 0) {
					showNotice(R.string.search_record_notice_loading);
				}
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		recordList.setOnItemClickListener(listener);
	}

	public boolean search(String query) {
		return adapter.containsRecord(query);
	}

	/**
	 * The same callback instance is registered and unregistered, so the queue can match it on
	 * removal.
	 */
	private MicroblogCallback listener = new SearchRecordCallback(this);

	public void register() {
		app.getResourceManager().getAsyncQueue().register(listener);
		// Loads only when the list is empty, so registering again keeps current records without a
		// new fetch.
		if (adapter.getCount() == 0) {
			load();
		}
	}

	public void refresh(String query) {
		// The query is not used; the adapter rebuilds its item views and invalidates its data set.
		adapter.createItemView();
		adapter.notifyDataSetInvalidated();
	}

	/** Loads the kept records anew, as after one was kept or dropped. */
	public void refresh() {
		// Goes through load(), so nothing happens while another request is still pending.
		load();
	}

	public void unregister() {
		app.getResourceManager().getAsyncQueue().unregister(listener);
		// Clearing the pending ids lets the next load() or loadMore() start even if an earlier
		// response never arrived.
		requestStates.clear();
		if(loadingIndicator!=null){
			loadingIndicator.hideView();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The more item is the only view in this class that has this listener set.
			case R.id.search_record_more_item:
				loadMore();
				break;
			default:
				break;
		}
	}
}
