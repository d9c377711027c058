/*
 * Lists the fans or followings of an account, chosen by matching the intent URI (followings gives
 * tabType 1, fans 0) with the acc query value as the account. refresh asks the relation manager's
 * cache for a page and drives the loading indicators; onDataLoaded then appends the rows to items,
 * the list shared with the adapter, and sets the adapter's pagination state (1 loading, 0 idle, 7
 * end). A refresh resets page to 1 and marks refreshPending, so the next successful load replaces
 * the list instead of extending it. Teardown unregisters the callback, clears the cached list for
 * the account and drops all observers.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.adapter.UserListAdapter;
import com.tencent.microblog.component.ItemQuickBar;
import com.tencent.microblog.component.LoadingIndicator;
import com.tencent.microblog.component.LoadingProgressBar;
import com.tencent.microblog.component.MicroblogTabHeader;
import com.tencent.microblog.manager.AccountRelationManager;
import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.utils.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

public class UserListActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * -1 is UriMatcher.NO_MATCH, so a URI that matches neither path gives tabType -1.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(-1);

	int tabType = 0;
	String account;
	String myAccount;

	/**
	 * Starts at 1, goes up by one on each successful load and is reset to 1 by a refresh; refresh
	 * receives it as its type.
	 */
	private int page = 1;
	private int titleRes;
	private String title;
	private int scrollPosition = 0;
	private ListView listView;
	private TextView emptyText;

	/**
	 * Set by onRefreshRequested; the next successful load clears items before appending, and any
	 * finished load resets the flag.
	 */
	private boolean refreshPending;
	private Observable observable = new ChangeNotifyObservable(this);
	private MicroblogTabHeader header = null;
	private ItemQuickBar quickBar = null;

	AccountRelationManager messageManager;

	int pageIndex = 0;
	ConcurrentHashMap pageStates = new ConcurrentHashMap();
	ConcurrentHashMap loadedPages = new ConcurrentHashMap();
	protected int pageSize = 30;

	List items = null;

	UserListAdapter listAdapter;

	protected LoadingIndicator fullscreenIndicator;

	protected LoadingProgressBar refreshIndicator;

	static {
		// With no URI data, tabType keeps the 0 set in onCreate, which is the fans list.
		uriMatcher.addURI("t.qq.com", "followings", 1);
		uriMatcher.addURI("t.qq.com", "fans", 0);
	}

	private View.OnClickListener rowClickListener = new FollowButtonClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new UserItemClickListener(this);

	private AccountCallback userListener = new UserListCallback(this);


	public UserListActivity() {}

	public UserListActivity(Object target, Context host) {
		super(target, host);
	}

	private void refresh(int type) {
		// Skipped while the adapter is in state 1 or the refresh bar is on screen, so overlapping
		// requests are not started.
		if (listAdapter.getPaginationState() == 1 || (refreshIndicator != null && refreshIndicator.isShown())) {
			return;
		}
		AppLog.logWarning("doRefresh", "UserListActivity");
		// Type 1, a first page, shows the full-screen indicator when the adapter holds at most one
		// row and the refresh bar otherwise; any later page instead sets pagination state 1.
		if (type == 1) {
			if (listAdapter.getCount() <= 1) {
				if (fullscreenIndicator != null) {
					fullscreenIndicator.show();
				}
			} else {
				if (fullscreenIndicator != null && !fullscreenIndicator.isShown()) {
					refreshIndicator.showLoading();
				}
			}
		} else {
			listAdapter.setPaginationState(1);
		}
		// 已有数据时按请求的页加载，否则从第一页开始
		if (items.size() != 0) {
			pageIndex = messageManager.getCache(tabType).searchAccounts(account, type);
		} else {
			pageIndex = messageManager.getCache(tabType).searchAccounts(account, 1);
		}
		// A returned 0 hides the refresh bar after a delay.
		if (pageIndex == 0 && refreshIndicator != null) {
			refreshIndicator.hideDelayed();
		}
	}

	private void onDataLoaded(int total, List list) {
		// A null list means the load failed: the state returns to 0, a pending refresh reports the
		// failure in whichever indicator is visible, and a failed later page shows a toast.
		if (list == null) {
			// 加载失败
			listAdapter.setPaginationState(0);
			if (refreshPending) {
				refreshPending = false;
				if (fullscreenIndicator.getVisibility() == View.VISIBLE) {
					fullscreenIndicator.showLoadFail(hostContext.getString(R.string.refresh_fail));
				} else {
					if (refreshIndicator != null && refreshIndicator.getVisibility() == View.VISIBLE) {
						refreshIndicator.showLoadFail(hostContext.getString(R.string.refresh_fail));
					}
				}
			} else {
				showToastResource(R.string.load_more_fail);
			}
		} else {
			if (fullscreenIndicator.getVisibility() == View.VISIBLE) {
				fullscreenIndicator.hide();
			}
			if (refreshIndicator != null && refreshIndicator.getVisibility() == View.VISIBLE) {
				refreshIndicator.hideDelayed();
			}
			// page advances only on success, so reload asks for the same page again after a
			// failure.
			page++;
			if (refreshPending) {
				// A refresh replaces the list: old rows are cleared and observers notified before
				// the new rows are added.
				items.clear();
				observable.notifyObservers();
			}
			if (header != null) {
				header.setMessageCount(0L);
			}
			items.addAll(list);
			// State 7 marks the end once the list holds at least total accounts, e.g. 60 of 60.
			if (items.size() >= total) {
				listAdapter.setPaginationState(7);
			} else {
				listAdapter.setPaginationState(0);
			}
			listAdapter.notifyDataSetChanged();
			if (refreshPending) {
				refreshPending = false;
			}
			updateEmptyView();
		}
	}

	/**
	 * Static entry point for other classes in the package to reach the private onDataLoaded.
	 */
	static void callOnDataLoaded(UserListActivity activity, int i, List list) {
		activity.onDataLoaded(i, list);
	}

	final void reload() {
		// Requests the page after the last loaded one, or page 1 again after a refresh reset.
		refresh(page);
	}

	private void initHeader() {

	}

	void updateEmptyView() {
		// Acts only when getLifecycleState returns 3.
		if (3 == getLifecycleState()) {
			// The empty text needs both pageSize 0 and end state 7. Its wording depends on the tab
			// and on whether the list is the user's own, meaning no account was given or it equals
			// myAccount.
			if (pageSize == 0 && listAdapter.getPaginationState() == 7) {
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				switch (tabType) {
					case 0:
						if (account == null || myAccount.equals(account)) {
							emptyText.setText(R.string.no_me_fans);
						} else {
							emptyText.setText(R.string.no_other_fans);
						}
						break;
					case 1:
						if (account == null || myAccount.equals(account)) {
							emptyText.setText(R.string.no_me_followings);
						} else {
							emptyText.setText(R.string.no_other_followings);
						}
						break;
					default:
						break;
				}
			} else {
				emptyText.setVisibility(View.GONE);
			}
		}
	}

	private void initAdapter() {

		// The adapter gets the same items list that onDataLoaded fills and clears, so
		// notifyDataSetChanged is enough to show changes.
		listAdapter = new UserListAdapter(hostContext, items, this);
		listAdapter.setFollowClickListener(rowClickListener);
		initListView();
	}

	@Override
	public void initView(Object target) {
		setContentView(R.layout.user_list);
		setTitle2();
		initHeader();
		initListView();
		emptyText = (TextView) findViewById(R.id.nomsg_text);
		refresh(page);
	}

	public void addObserver(Observer observer) {
		observable.addObserver(observer);
	}

	/**
	 * Teardown run from onDestroy: the adapter is invalidated before the shared items are cleared,
	 * then the callback is unregistered, this account's cached list dropped and all observers
	 * removed.
	 */
	protected void isLargeScreen() {
		if (listAdapter != null) {
			listAdapter.notifyDataSetInvalidated();
			items.clear();
		}
		if (messageManager != null) {
			messageManager.getExecutor().unregister(userListener);
			messageManager.getCache(tabType).clearList(account);
		}
		observable.deleteObservers();
	}

	protected void onRefreshRequested() {
		// With page back at 1 and refreshPending set, the next successful load replaces the list
		// rather than appending to it.
		refreshPending = true;
		page = 1;
		refresh(page);
	}

	public void setTitle2() {
		switch (tabType) {
			case 0:
				titleRes = R.string.title_fans;
				break;
			case 1:
				titleRes = R.string.title_followings;
				break;
		}
		Intent intent = this.getIntent();
		if (intent != null) {
			// The nick extra names the list, falling back to the account; the user's own list
			// always uses the "me" string instead.
			title = intent.getStringExtra("nick");

			if (title == null) {
				title = account;
			}
			if (account == null || myAccount.equals(account)) {
				title = hostContext.getString(R.string.accout_me);
			}
		}

	}

	public void initListView() {
		// Does nothing before initAdapter has created the adapter.
		if (listAdapter == null) {
			return;
		}
		listView = findListView();
		emptyText = (TextView) findViewById(R.id.nomsg_text);
		refreshIndicator = (LoadingProgressBar) findViewById(R.id.refresh_loading_indicator);
		refreshIndicator.initViews();
		refreshIndicator.hideView();
		updateEmptyView();

		listView.setAdapter(listAdapter);
		if (backBehavior == 0 && contentHolder != null) {
			contentHolder.setAdapter((BaseAdapter) listAdapter);
		}
		// scrollPosition starts at 0 and is updated by onScroll.
		listView.setSelectionFromTop(scrollPosition, 0);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(listAdapter);
		setupGotoTopWithVisibility(listView, this, scrollPosition);
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.user_list);
		header = (MicroblogTabHeader) findViewById(R.id.btn_bar);
		// Fields are reset and items created before initAdapter and refresh, which both use items
		// and the adapter.
		tabType = 0;
		page = 1;
		loadedPages.clear();
		pageStates.clear();
		items = new ArrayList();
		Intent intent = getIntent();
		Uri uri = intent.getData();
		fullscreenIndicator = (LoadingIndicator) findViewById(R.id.fullscreen_loading_indicator);
		fullscreenIndicator.initViews();

		messageManager = MicroblogApp.getInstance().getShareManager();
		// Registered before the first refresh at the end of onCreate, so the request's reply has a
		// listener.
		messageManager.getExecutor().register(userListener);
		if (uri != null) {
			// tabType and account are read before setTitle2 and the first refresh, which both
			// depend on them.
			tabType = uriMatcher.match(uri);
			account = uri.getQueryParameter("acc");
		}
		myAccount = MicroblogApp.getInstance().getAccountManager().getAccount().id;
		setTitle2();
		initHeader();
		initAdapter();
		emptyText = (TextView) findViewById(R.id.nomsg_text);
		refresh(page);
	}

	@Override
	public void onDestroy() {
		isLargeScreen();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When backBehavior is 0, the content holder is pointed at this list's adapter again on
		// each resume.
		if (backBehavior == 0 && contentHolder != null) {
			contentHolder.setAdapter((BaseAdapter) listAdapter);
		}
		setupGotoTopWithVisibility(listView, this, scrollPosition);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int totalCount, int visibleCount) {
		// Remembers the first visible row for initListView and the go-to-top control.
		scrollPosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (!listAdapter.isLoggedIn()) {}
				break;
		}
	}


}
