/*
 * Abstract base for message list pages. Subclasses supply the data through initData, the async
 * listener through createListener, and the empty-state text through isLargeScreen. onCreate
 * registers that listener and a status listener, then calls initData before initAdapter, which
 * wraps messages in an OtherMessageListAdapter and binds it. Two Observables let other objects
 * follow the item count and message changes; onDeleteResult removes a deleted item and calls
 * notifyObservers on the count observable. onDestroy unregisters both listeners and drops every
 * observer.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.OtherMessageListAdapter;
import com.tencent.microblog.adapter.SimpleMessageListAdapter;
import com.tencent.microblog.component.ItemQuickBar;
import com.tencent.microblog.component.LoadingIndicator;
import com.tencent.microblog.component.LoadingProgressBar;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.manager.callback.ProgressCallback;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class OtherMessageListActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    protected View emptyView;
    protected ItemQuickBar quickBar;
    protected ListView listView;
    protected LoadingIndicator loadingIndicator;
    protected MicroblogCallback messageListener;
    protected long userId;

    protected LoadingProgressBar refreshIndicator;
    protected SimpleMessageListAdapter adapter;
    /**
     * Last reported first visible row; refreshList returns the list to it after rebinding.
     */
    private int firstVisibleItem = 0;

    protected List messages;

    /**
     * -1 means unknown. updateEmptyView shows the empty text only at exactly 0, and onDeleteResult
     * lowers the count only while it is positive.
     */
    protected int itemCount = -1;

    private Observable primaryObservable = new MessageCountObservable(this);
    protected Observable secondaryObservable = new MessageChangeObservable(this);

    public OtherMessageListActivity() {

    }

    public OtherMessageListActivity(final Object implicitObserver, final Context context) {
        super(implicitObserver, context);
    }

    protected void onFavorited(int result, long msgId) {
        showToastResource(R.string.favorite_success);
        adapter.notifyDataSetChanged();
    }

    protected void onItemsUpdated(DraftMessage params) {
    }

    /**
     * Supplies the text shown when the list is empty.
     */
    protected abstract String isLargeScreen();

    @Override
    public void initView(Object t) {
        setContentView(R.layout.list_page);
        loadingIndicator = (LoadingIndicator) findViewById(R.id.fullscreen_loading_indicator);
        loadingIndicator.initViews();
        loadingIndicator.hide();
        refreshList();
        hideQuickBar();
    }

    public void addPrimaryObserver(Observer o) {
        primaryObservable.addObserver(o);
    }

    /**
     * On failure only a toast is shown. On success the first item with the matching id is removed.
     * If messages is the very list object the favourites list holds, the status manager is told
     * through keepMsg; otherwise the count drops by one and count observers are called, so 3
     * becomes 2 while -1 stays -1.
     */
    protected void onDeleteResult(boolean status, long id) {

        if (status) {
            showToastResource(R.string.toast_delete_msg_succ);
        } else {
            showToastResource(R.string.toast_delete_msg_fail);
            return;
        }

        for (final Iterator iterator = messages.iterator(); iterator.hasNext();) {
            final MsgItem item = (MsgItem) iterator.next();
            if (item.msgId == id)
            {
                iterator.remove();
                if (messages == app.getResourceManager()
                        .getListByType(ParameterEnums.MsgListType.MSG_FAV)
                        .getCurrentItems())
                {
                    app.getStatusManager().keepMsg(false, item, null,
                            ParameterEnums.MsgListType.MSG_FAV.getValue());
                }
                else if (itemCount > 0) {
                    itemCount--;
                    primaryObservable.notifyObservers();
                }
                break;
            }
        }
        updateEmptyView();
        adapter.notifyDataSetChanged();
    }

    protected void onUnfavorited(int result, long msgId) {
        showToastResource(R.string.cancel_favorite_suc);
        adapter.notifyDataSetChanged();
    }

    public void addSecondaryObserver(Observer o) {
        secondaryObservable.addObserver(o);
    }

    protected abstract void initData();

    protected abstract int getListType();

    protected abstract MicroblogCallback createListener();

    public void removeObservers() {
        secondaryObservable.deleteObservers();
        primaryObservable.deleteObservers();
    }

    /**
     * Registered with the status manager in onCreate and removed in onDestroy.
     */
    private ProgressCallback listListener = new OtherFavoriteListener(this);

    protected void initAdapter() {
        // Must run after initData so messages is set; this activity is passed to the adapter as
        // well.
        adapter = new OtherMessageListAdapter(hostContext, messages, this);
        refreshList();
    }

    public void refreshList() {
        // Does nothing while adapter is null. Otherwise it looks up the list, empty text and
        // refresh indicator again, so it stays correct after initView replaces the layout.
        if (adapter != null) {
            listView = findListView();
            emptyView = (TextView) findViewById(R.id.nomsg_text);
            refreshIndicator = (LoadingProgressBar) findViewById(R.id.refresh_loading_indicator);
            refreshIndicator.initViews();
            refreshIndicator.hideView();
            listView.setAdapter(adapter);

            // 跳到适当位置
            listView.setSelectionFromTop(firstVisibleItem, 0);
            updateEmptyView();
            // The adapter, not this activity, becomes the list's scroll listener.
            listView.setOnScrollListener(adapter);
            listView.setOnItemLongClickListener(this);
            listView.setOnItemClickListener(this);

            setupGotoTopWithVisibility(listView, this, firstVisibleItem);
        }
    }

    /**
     * 通过itemCount来决定是否显示空
     */
    protected void updateEmptyView() {
        // Acts only when getLifecycleState returns 3; in any other state the empty view is left as
        // it is.
        if (3 == getLifecycleState()) {
            emptyView = (TextView) findViewById(R.id.nomsg_text);
            if (itemCount == 0) {
                ((TextView) emptyView).setText(isLargeScreen());
                emptyView.setVisibility(View.VISIBLE);
                adapter.setSelectedPosition(5);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    protected boolean hideQuickBar() {
        // Reports whether the bar was visible before the call; false when there is no bar.
        final boolean visible = null != quickBar && View.VISIBLE == quickBar.getVisibility();
        if (visible) {
            quickBar.setVisibility(View.GONE);
        }
        return visible;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_page);
        messageListener = createListener();
        app.getResourceManager().getAsyncQueue().register(messageListener);
        app.getStatusManager().getListener().register(listListener);

        loadingIndicator = (LoadingIndicator) findViewById(R.id.fullscreen_loading_indicator);
        loadingIndicator.initViews();
        loadingIndicator.setVisibility(View.VISIBLE);

        // initData must come first, since initAdapter wraps the messages it sets.
        initData();
        initAdapter();
        hideQuickBar();
        getListType();
        // A fresh id from app.nextMsgId; onPause stores -1 under it and onDestroy removes that
        // entry.
        userId = app.nextMsgId();
    }

    @Override
    public void onDestroy() {
        adapter.notifyDataSetInvalidated();
        app.removeMessageStatus(Long.valueOf(userId));
        app.getResourceManager().getAsyncQueue().unregister(messageListener);
        app.getStatusManager().getListener().unregister(listListener);
        removeObservers();
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(final AdapterView< ? > adapterView, final View view,
            final int position,
            final long id) {
        // Returns false so the long click is not consumed.
        return false;
    }

    @Override
    protected void onPause() {
        hideQuickBar();
        app.putMessageStatus(Long.valueOf(userId), Integer.valueOf(-1));
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.scrollToItem(listView, userId);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount,
            final int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Any scroll state change hides the quick bar; when scrolling stops, the adapter redraws
        // its rows.
        hideQuickBar();
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                adapter.notifyDataSetChanged();
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                MicroblogTab.getInstance();
        }
    }

}
