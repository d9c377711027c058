package com.tencent.microblog.activity;

import android.widget.BaseAdapter;

/**
 * Base for one kind of search result. Starts on page 1 with an empty keyword, no results and no
 * request pending.
 */
abstract class SearchPage
{

    final SearchActivity activity;
    protected boolean success;
    protected int requestId;
    protected String keyword;
    protected int page;

    SearchPage(SearchActivity searchactivity) {
        activity = searchactivity;
        success = false;
        requestId = 0;
        keyword = "";
        page = 1;
    }
    
    
    public abstract void reload();

    public boolean canLoad(int i) {
        // The decision is left to the activity's search callbacks.
        return activity.searchCallbacks.togglePanel(i);
    }

    /**
     * Returns true when the tap was taken by the panel and must not open the row.
     */
    public boolean onItemClick(int position) {
        return canLoad(position);
    }

    public abstract void release();

    public abstract BaseAdapter getAdapter();

    public abstract void search(String s);

    public String getKeyWord() {
        return keyword;
    }

    public boolean hasResults() {
        // True once the last search request succeeded.
        return success;
    }

    public boolean isLoading() {
        // A request id is kept until its reply arrives.
        return requestId != 0;
    }

    public void clear() {
        
    }

}
