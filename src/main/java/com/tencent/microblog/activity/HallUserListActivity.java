/*
 * Base class for paged user lists. A subclass supplies loadData and requestCount, and may override
 * loadCachedCount and isLargeScreen. onCreate sets the layout, calls loadData, registers
 * userListListener with the share manager's executor, shows the full-screen indicator, builds the
 * list with a HallUserListAdapter and requests the first page. requestPage serves both refresh and
 * load-more and records each outcome in pageStatus.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.HallUserListAdapter;
import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.utils.ForegroundRefreshStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HallUserListActivity extends ListItemFocusableActivity implements AdapterView.OnItemClickListener{
	
	protected List items = new ArrayList();
    /**
     * Keys are request counts; the value is 0 for a refresh and 1 for a load-more, as requestPage
     * puts them.
     */
    protected ConcurrentHashMap pageStatus = new ConcurrentHashMap();//notify the insertion or load_more state 

    protected ListView listView;
    protected HallUserListAdapter adapter;
    
    /**
     * Starts at 1, is reset to 1 on refresh and goes up by one on each load-more.
     */
    protected int currentPage = 1;
    protected ConcurrentHashMap pageCache = new ConcurrentHashMap();
    protected ConcurrentHashMap userCache = new ConcurrentHashMap();
    protected LinearLayout refreshIndicator;
    protected View fullscreenIndicator;
    protected View.OnClickListener itemClickListener = new HallUserFollowClickListener(this);
    protected AccountCallback userListListener;
    
    public HallUserListActivity() {
    }
    
    public HallUserListActivity(Object o, Context context) {
        super(o, context);
    }
    
    protected void initList(Object tag){
        listView = findListView();
        // The adapter shares the items list and also serves as the list's scroll listener.
        adapter = new HallUserListAdapter(hostContext, items, tag);
        adapter.setFollowClickListener(itemClickListener);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
    	listView.setOnScrollListener(adapter);
    }
    
    protected void setupList(){
        initList(this);
    }

    protected abstract void loadData();
    
    /**
     * Empty hook, called in onCreate before setupList.
     */
    protected void isLargeScreen(){
    }
    
    protected abstract int requestCount();
    
    public boolean requestPage(boolean refresh) {
        boolean requestResult = false;
        
        // A refresh returns false at once while the refresh indicator is showing. It shows that
        // indicator only when the full-screen indicator is not visible.
        if (refresh) {
            currentPage = 1;
            
            if (refreshIndicator != null) {
                if (refreshIndicator.isShown()){
                    return false;
                }
            }

            if (fullscreenIndicator.getVisibility() != View.VISIBLE) {
                if (refreshIndicator != null) {
                    refreshIndicator.setVisibility(View.VISIBLE);
                }
            }
            
            int count = loadCachedCount();
            
            // The base loadCachedCount always returns 0, so unless a subclass overrides it, a
            // refresh hides the indicator and returns false.
            if (count > 0) {
                pageStatus.put(count, 0);
                requestResult = true;
            } else {
                if (refreshIndicator.getVisibility() == View.VISIBLE) {
                    refreshIndicator.setVisibility(View.GONE);
                }
            }
        } else {
            currentPage++;
            // The adapter's selected position is set to 1 before the request and put back to 0 if
            // requestCount returns 0 or less.
            adapter.setSelectedPosition(1);
            int count = requestCount();
            
            if(count > 0) {
                pageStatus.put(count, 1);
                requestResult = true;
            } else {
                adapter.setSelectedPosition(0);
            }
        }
        
        return requestResult;
    }
    
    protected int loadCachedCount() {
        // Starts the foreground refresh strategy and reports no cached entries.
        ForegroundRefreshStrategy.getInstance().start();
    	return 0;
    }
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.list_page);
        loadData();
        
        // Runs right after loadData, so userListListener must be assigned by then for a listener
        // to be registered.
        app.getShareManager().getExecutor().register(userListListener);
        setBackBehavior((byte) 0);
        fullscreenIndicator = findViewById(R.id.fullscreen_loading_indicator);
        fullscreenIndicator.setVisibility(View.VISIBLE);
        refreshIndicator = (LinearLayout) findViewById(R.id.refresh_loading_indicator);
        isLargeScreen();
        setupList();
        requestPage(true);
    }

	@Override
	public void onDestroy() {
        // The adapter is null only if setupList never ran.
        if (adapter != null){
            adapter.requestLoad();
		    adapter.notifyDataSetInvalidated();
        }
        app.getShareManager().getExecutor().unregister(userListListener);
		super.onDestroy();
	}
}
