/*
 * Base for pages that list user accounts with a follow control and a pagination footer. initData
 * creates the users list and its HallUserListAdapter and must run before setupView, which wires
 * the adapter, panel controller, scroll and click listeners. loadPage issues first-page or
 * next-page requests and records each request id in pendingRequests2 with 0 or 1. The
 * FollowCallback built by createFollowCallback reads these entries when results arrive; it is
 * registered with the share executor in onResume and unregistered in onPause. Tapping a user opens
 * UserInfoActivity, and tapping the footer loads the next page.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.activity.UserInfoActivity;
import com.tencent.microblog.adapter.HallUserListAdapter;
import com.tencent.microblog.adapter.ItemFocusableAdapter;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.utils.ForegroundRefreshStrategy;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class UserListPage extends RefreshableListPage implements AdapterView.OnItemClickListener {

    /**
     * Number of the last requested page. It starts at 1, and each first-page load resets it to 1.
     */
    protected int pageNumber = 1;
    protected HallUserListAdapter adapter;
    protected AccountCallback accountListener;
    protected View.OnClickListener moreClickListener = new FollowClickListener(this);
    protected List users;
    
    /**
     * Request id to load kind (0 first page, 1 next page), read and removed by the callbacks.
     */
    protected ConcurrentHashMap pendingRequests2 = new ConcurrentHashMap();

    public UserListPage(Context parent, ListView view, int listType) {
        super(parent, view, listType);
    }

    /**
     * Starts the foreground refresh strategy and returns 0. Unless a subclass overrides it, a
     * first-page loadPage therefore records no request and returns false.
     */
    protected int reloadCache() {
        ForegroundRefreshStrategy.getInstance().start();
        return 0;
    }

    /**
     * Linear search that matches id against each user's nickname; returns the first match or null.
     */
    protected MicroblogAccountLite findUserById(String id) {
        MicroblogAccountLite user;

        int listSize = users.size();
        for (int i = 0; i < listSize; i++) {
            user = (MicroblogAccountLite) users.get(i);
            if (user.nickname.equals(id)) {
                return user;
            }
        }
        return null;
    }

    protected abstract int requestNextPage();

    /**
     * Returns true only when a request id above 0 was obtained and recorded.
     */
    public boolean loadPage(boolean firstPage) {
        boolean retVal = true;
        int taskID = 0;
        if (firstPage) {
            pageNumber = 1;
            taskID = reloadCache();
            if (taskID > 0) {
                pendingRequests2.put(taskID, 0);
            } else {
                retVal = false;
            }
        } else {
            // pageNumber already holds the requested page when requestNextPage runs. It is
            // rolled back if no request is issued.
            pageNumber++;

            // Footer state 1 while the request is pending; it goes back to 0 if no request is
            // issued.
            adapter.setSelectedPosition(1);
            taskID = requestNextPage();
            if (taskID > 0) {
                pendingRequests2.put(taskID, 1);
            } else {
                pageNumber--;
                adapter.setSelectedPosition(0);
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * final, so every subclass registers the listener from createFollowCallback, which is built
     * only once.
     */
    @Override
    protected final void createCallback() {
        if (accountListener == null) {
            accountListener = createFollowCallback();
        }
    }
    
    protected abstract FollowCallback createFollowCallback();

    @Override
    public void initData() {
        users = new ArrayList();
        this.adapter = new HallUserListAdapter(context, users, this);
    }


    @Override
    public void setupView() {
        createCallback();
        this.adapter.setFollowClickListener(moreClickListener);
        // footerState is applied before the adapter is attached to the list view.
        this.adapter.setSelectedPosition(this.footerState);
        listView.setAdapter(adapter);
        bindController();
        bindScrollListener(listView, adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        // Registered here and unregistered in onPause, so the listener is attached only while the
        // page is resumed.
        applyRefreshTime();
        this.app.getShareManager().getExecutor().register(accountListener);

        // An empty list triggers a first-page load on resume; a filled list is kept as it is.
        if (users == null || users.size() == 0) {
            if (loadingIndicator != null) {
                loadingIndicator.show();
            }
            loadPage(true);
        }
    }

    @Override
    public void onPause() {
        this.app.getShareManager().getExecutor().unregister(accountListener);
        if (loadingIndicator != null) {
            loadingIndicator.hide();
        }
        if (loadingProgressBar != null) {
            loadingProgressBar.hideView();
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        loadPage(true);
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ItemFocusableAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (view instanceof PaginationListItem) {
            // States 0 and 8 are the footer values the user callbacks leave after a request ends,
            // while loadPage sets 1 during a request. A tap on a busy footer therefore starts no
            // second load.
            if (adapter.createItemView() == 0 || adapter.createItemView() == 8) {
                loadPage(false);
            }
        } else {
            Object item = adapter.getItem(position);
            if (item != null && item instanceof MicroblogAccountLite) {
                // A drag gesture or a panel toggle can consume the tap before the profile opens.
                if (isClickBlocked(position)) {
                    return;
                }
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("extra_simple_acc", (MicroblogAccountLite) item);
                MicroblogTab.getInstance().openIntent(intent, true, context != MicroblogTab.getInstance());
            }
        }
    }

}
