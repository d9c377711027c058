/*
 * Account search page for SearchActivity. search sets the keyword and binds a fresh adapter to the
 * cached list for it. reload sends a search request for the current keyword and page and keeps its
 * id in requestId. SearchAccountResultCallback, registered in the constructor, matches that id and
 * updates the footer state and the page. release unregisters the callback.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.adapter.SearchAccountAdapter;
import com.tencent.microblog.manager.AccountRelationManager;
import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.utils.Base64;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.List;

class SearchAccountController extends SearchPage {
	final SearchActivity activity;
	
	private AccountRelationManager accountManager;
	private List accountList;
	SearchAccountAdapter accountAdapter;
	private AccountCallback accountListener;

	public SearchAccountController(SearchActivity instance) {
		super(instance);
		this.accountListener = new SearchAccountResultCallback(this);
		this.activity = instance;
		this.accountManager = MicroblogApp.getInstance().getShareManager();
		accountManager.getExecutor().register(accountListener);
	}

	@Override
	public void reload() {
		accountAdapter.setPageCount(1);
		// page starts at 1 in search, and the callback raises it after each success, so repeated
		// reloads fetch pages 1, 2, 3.
		requestId = accountManager.getCache(3).searchAccounts(keyword, page);
	}

	@Override
	public void search(String type) {
		// An empty keyword only clears the current list; the adapter stays as it was and can still
		// be null if no search has run.
		if (type.length() <= 0) {
			keyword = type;
			refreshAccountAdapter();
		} else {
			if (accountList != null) {
				accountList.clear();
			}
			page = 1;
			accountList = accountManager.getCache(3).getList(type);
			accountAdapter = new SearchAccountAdapter(activity,
					accountList, activity);
			keyword = type;
		}
	}

	@Override
	public boolean onItemClick(int position) {
		if (!super.onItemClick(position)) {
			// The last adapter row is the footer; tapping it reloads only when createItemView()
			// returns 0.
			if (position == accountAdapter.getCount() - 1) {
				if (accountAdapter.createItemView() == 0) {
					reload();
				}
			} else {
				Intent intent;
				MicroblogAccountLite account;
				String name;
				account = (MicroblogAccountLite) accountAdapter.getItem(position);
				name = account.nickname;
				// acc takes the account's nickname field, and nick takes the Base64 of its name
				// field.
				intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("microblog://t.qq.com/user?acc="
								+ name
								+ "&nick="
								+ Base64.encodeString(account.name)));
				intent.putExtra("head_url",
						Utils.appendImageSize(Utils.getDensityDpi(),
								account.location));
				// The last argument is true when the search was opened from a host other than the
				// MicroblogTab instance; every position returns true.
				MicroblogTab.getInstance().openIntent(intent, false, activity.hostContext != MicroblogTab.getInstance());
			}
		}
		return true;
	}

	@Override
	public BaseAdapter getAdapter() {
		return accountAdapter;
	}

	@Override
	public void release() {
		if (accountList != null) {
			accountList.clear();
		}
		accountList = null;
		accountManager.getExecutor().unregister(accountListener);
	}

	public void refreshAccountAdapter() {
		if (accountList != null) {
			accountList.clear();
		}
		if (accountAdapter != null) {
			accountAdapter.notifyDataSetChanged();
		}
	}
}
