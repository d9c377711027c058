/*
 * Drives a user search for a SelectItemPanel. search builds a new adapter over the cached list for
 * the keyword. loadNextPage issues a request for the current page and keeps its id, and
 * SearchResultCallback, registered in the constructor, updates the state when the reply arrives.
 * release drops the list and unregisters that callback.
 */
package com.tencent.microblog.component;

import android.content.Context;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.adapter.SimpleUserSearchAdapter;
import com.tencent.microblog.manager.AccountRelationManager;
import com.tencent.microblog.manager.callback.AccountCallback;

import java.util.List;

class UserSearchController {
	final SelectItemPanel panel;

	public UserSearchController(SelectItemPanel ref) {
		panel = ref;
		searching = false;
		requestId = 0;
		keyword = "";
		page = 1;
		resultListener = new SearchResultCallback(this);
		searchManager = MicroblogApp.getInstance().getShareManager();
		searchManager.getExecutor().register(resultListener);
	}
	
	private List userList; 
	protected String keyword;
	protected boolean searching;
	protected int page;
	protected int requestId;
	
	private AccountCallback resultListener;
	private AccountRelationManager searchManager;
	
	public String getKeyword() {
		return keyword;
	}
	
	public void search(final String KEYWORD, final Context CTX) {
		// An empty keyword only stores the keyword and clears the current list; no adapter is
		// created.
		if (KEYWORD.length() <= 0) {
			this.keyword = KEYWORD;
			refreshAdapter();
			return;
		}
		if (userList != null) {
			userList.clear();
		}
		if (panel.searchAdapter != null) {
			panel.searchAdapter.requestLoad();
		}
		// The page restarts at 1 for each new keyword.
		page = 1;
		userList = searchManager.getCache(3).getList(KEYWORD);
		panel.searchAdapter = new SimpleUserSearchAdapter(CTX, userList, null);
		keyword = KEYWORD;
	}
	
	public boolean hasPendingRequest() {
		return (requestId != 0);
	}
	
	public boolean isSearching() {
		return searching;
	}
	
	public void loadNextPage() {
		if (panel.searchAdapter != null) {
			panel.searchAdapter.setPageCount(1);
		}
		// A requestId of 0 means no request is pending; the callback compares its reqId against
		// this value.
		requestId = searchManager.getCache(3).searchAccounts(keyword, page);
	}
	
	public void refreshAdapter() {
		if (userList != null) {
			userList.clear();
		}
		if (panel.searchAdapter != null) {
			panel.searchAdapter.notifyDataSetChanged();
		}
	}
	
	public void release() {
		if (userList != null) {
			userList.clear();
		}
		userList = null;
		searchManager.getExecutor().unregister(resultListener);
	}
}
