/*
 * Base for the timeline list controllers: the constructor stores the context, list view and list
 * type, creates the two request maps, and then calls initData and setupView so that each subclass
 * builds its data and view during construction. It also takes scroll events to remember the first
 * visible row, which bindScrollListener restores. It keeps the time of the last successful refresh
 * to show on a DragRefreshListView.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.activity.BaseActivity;
import com.tencent.microblog.component.DragRefreshListView;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractListController implements AbsListView.OnScrollListener {

	protected int listType;
	private int scrollPosition;
	protected int footerState = 0;
	private int refreshTime = 0;
	protected ListView listView;
	protected int pageIndex;
	protected ConcurrentHashMap pendingRequests;
	protected ConcurrentHashMap pendingActions;
	protected MicroblogApp app;
	protected Context context;

	/**
	 * initData and setupView run before any subclass field initializer or constructor body, so
	 * they can rely only on fields set here or by themselves.
	 */
	public AbstractListController(Context context, ListView listView,
			int listType) {
		this.listType = 0;
		scrollPosition = 0;
		this.listView = null;
		pageIndex = 1;
		pendingRequests = new ConcurrentHashMap();
		pendingActions = new ConcurrentHashMap();
		app = MicroblogApp.getInstance();
		this.context = context;
		this.listView = listView;
		this.listType = listType;
		initData();
		setupView();
	}

	/**
	 * Works on the listView field, not the parameter, and a null handler makes this controller the
	 * listener. scrollPosition changes only when this object's onScroll is called, and a saved row
	 * of 0 leaves the selection alone.
	 */
	protected void bindScrollListener(ListView listView,
			AbsListView.OnScrollListener handler) {
		int position = scrollPosition;
		this.listView
				.setOnScrollListener(handler != null ? handler : ((android.widget.AbsListView.OnScrollListener) (this)));
		if (position > 0)
			this.listView.setSelection(position);
	}

	protected abstract void initData();

	public abstract void setupView();

	protected abstract void createCallback();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void reloadData();

	public int getListType() {
		return this.listType;
	}

	public abstract void notifyDataChanged();

	/**
	 * The time is stored in whole seconds since the epoch, cast to int. A failure or a plain
	 * ListView leaves the stored time unchanged.
	 */
	protected void markRefreshTime(boolean success) {
		if (success && this.listView instanceof DragRefreshListView) {
			this.refreshTime = (int) (System.currentTimeMillis() / 1000);
			((DragRefreshListView) this.listView)
					.setRefreshTime(this.refreshTime);
		}
	}

	/**
	 * Pushes the stored time again; it stays 0 until markRefreshTime has succeeded once.
	 */
	protected void applyRefreshTime() {
		if (this.listView instanceof DragRefreshListView)
			((DragRefreshListView) this.listView)
					.setRefreshTime(this.refreshTime);
	}

	protected void showMessage(int messageId) {
		if (context instanceof BaseActivity)
			((BaseActivity) context).showToastResource(messageId);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		scrollPosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
