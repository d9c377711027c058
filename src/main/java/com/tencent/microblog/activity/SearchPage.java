package com.tencent.microblog.activity;

import android.widget.BaseAdapter;

/**
 * Base for one kind of search result. Starts on page 1 with an empty keyword, no results and no
 * load in progress.
 */
abstract class SearchPage
{

    final SearchActivity activity;
    protected boolean loading;
    protected int resultCount;
    protected String keyWord;
    protected int page;

    SearchPage(SearchActivity searchactivity) {
        activity = searchactivity;
        loading = false;
        resultCount = 0;
        keyWord = "";
        page = 1;
    }
    
    
    public abstract void reload();

    public boolean canLoad(int i) {
        // The decision is left to the activity's search callbacks.
        return activity.searchCallbacks.canLoad(i);
    }

    public abstract BaseAdapter getAdapter();

    public abstract void search(String s);

    public String getKeyWord() {
        return keyWord;
    }

    public boolean hasResults() {
        // Any nonzero count means there are results.
        return resultCount != 0;
    }

    public boolean isLoading() {
        return loading;
    }

    public void clear() {
        
    }

}
