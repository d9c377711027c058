/*
 * Lists private-message conversations and lets the user start a new one. Pages are requested
 * through the app's resource manager, 10 at a time. Each returned transaction id is stored in
 * pendingRequests with its page type. msgListener is registered on the async queue in onCreate and
 * removed in onDestroy. The write button toggles operationPanel, a search popup over recently
 * messaged users and sorted contacts. onScroll records the first visible row and its pixel offset
 * so onResume can restore the position.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.adapter.LoginChecker;
import com.tencent.microblog.adapter.PrivateSessionListAdapter;
import com.tencent.microblog.adapter.SimpleUserFilter;
import com.tencent.microblog.adapter.SimpleUserListAdapter;
import com.tencent.microblog.component.DragRefreshListView;
import com.tencent.microblog.component.LoadingIndicator;
import com.tencent.microblog.component.LoadingProgressBar;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.component.SelectItemPanel;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.model.MsgUserEntry;
import com.tencent.microblog.model.UserItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PrivateSessionListActivity extends BaseActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        LoginChecker {

    protected LoadingIndicator loadingIndicator;

    protected LoadingProgressBar refreshIndicator;
    
    ListView listView;

    private Button writeMsgButton;

    PrivateSessionListAdapter sessionAdapter;

    InputMethodManager inputMethodManager;

    private SelectItemPanel operationPanel;

    private final int pageSize = 10;

    /**
     * Maps transaction id to PageType. Only positive ids are stored, and clearAll empties the map.
     */
    ConcurrentHashMap pendingRequests = new ConcurrentHashMap();

    List cachedList = new ArrayList();

    /**
     * Shared by reference with sessionAdapter. Its size decides between refresh and refreshList in
     * onResume, and its last entry anchors loadNextPage.
     */
    List messages = new ArrayList();

    /**
     * scrollPosition and scrollOffset are written on every onScroll and passed to
     * setSelectionFromTop in onResume.
     */
    int scrollPosition = 0;

    int scrollOffset = 0;

    private ArrayList recentUsers = new ArrayList();

    EditText searchEdit = null;

    private PrivateSessionSearchWatcher searchWatcher;

    /**
     * False while the list is dragged or flung, true once it settles. isLoggedIn returns it, and
     * the adapter receives this activity as its LoginChecker.
     */
    boolean isIdle = true;

    private MicroblogCallback msgListener = new PrivateSessionListCallback(
            this);

    final void refreshList() {
    }

    /**
     * With a positive count, a visible full-screen indicator gets the no_new_news text. Otherwise
     * the refresh bar shows recv_new_private_msg formatted with the count, so 3 fills the
     * placeholder with 3. With zero or less, the full-screen indicator is hidden and a visible
     * refresh bar shows recv_none_private_msg.
     */
    void showNewMsgTip(int newMsgCount) {
        if (newMsgCount > 0) {
            if ((loadingIndicator != null)
                    && (loadingIndicator.getVisibility() == View.VISIBLE)) {
                loadingIndicator.showLoadSuccess(hostContext
                        .getString(R.string.no_new_news));
            } else if (refreshIndicator != null) {
                refreshIndicator.showLoadSuccess(String.format(hostContext
                        .getString(R.string.recv_new_private_msg),
                        newMsgCount));
            }
        } else {
            if ((loadingIndicator != null)
                    && (loadingIndicator.getVisibility() == View.VISIBLE)) {
                loadingIndicator.hide();
            }
            if ((refreshIndicator != null)
                    && (refreshIndicator.getVisibility() == View.VISIBLE)) {
                refreshIndicator.showLoadSuccess(hostContext
                        .getString(R.string.recv_none_private_msg));
            }
        }
    }

    /**
     * Rebuilds the popup's search state each time it opens. The adapter wraps recentUsers, so
     * buildRecentUsers has to fill that list first, as showOperationPanel does.
     */
    private void setupOperationPanel(SelectItemPanel panel) {
        panel.getItemLayout().setBackgroundResource(
                R.drawable.weibo_message_popbg_t);

        searchEdit = panel.getInput();
        LinearLayout searchEditLayout = panel.getInputContentLayout();
        searchEditLayout.setClickable(false);
        TextView searchEditText = panel.getInputContentText();

        ListView searchResultList = panel.getList();
        SimpleUserListAdapter recentUserListAdapter = new SimpleUserListAdapter(
                this, recentUsers);

        SimpleUserFilter filter = recentUserListAdapter.createItemView();
        searchResultList.setAdapter(recentUserListAdapter);

        searchEdit.setOnKeyListener(new PrivateSessionEnterKeyListener(this));
        searchEdit.setOnFocusChangeListener(new PrivateSessionFocusListener(
                this));
        // The previous watcher is removed first, so repeated openings do not stack several text
        // watchers on the same EditText.
        if (searchWatcher != null) {
            searchEdit.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new PrivateSessionSearchWatcher(
                this, searchEditLayout, searchEditText, filter,
                searchResultList);
        searchEdit.addTextChangedListener(searchWatcher);

        searchResultList
                .setOnItemClickListener(new PrivateSessionListItemListener(
                        this, recentUserListAdapter, panel));
        panel.getSearchResultList().setOnItemClickListener(
                new PrivateSessionPanelItemListener(this, panel));

        // Clears old input and puts the cursor at the start, so every opening begins with an empty
        // search.
        searchEdit.setText("");
        searchEdit.setSelection(0);
        searchEdit.requestFocus();

        // Positions the popup from the write button's current layout: left edge plus 10, and its
        // bottom.
        panel.setMargins3(writeMsgButton.getLeft() + 10,
                writeMsgButton.getBottom(), 60, 0);
        panel.show();
    }

    /**
     * Does nothing for a null item or when no conversation URI can be built. The third openIntent
     * argument is true only when this list is hosted in a context other than the tab activity.
     */
    void openUserProfile(UserItem accountItem) {
        if (accountItem != null) {
            String conversationUriString = Utils.buildConversationUri(
                    accountItem.getUserId(), accountItem.getNickname());
            if (conversationUriString != null) {
                Uri conversationUri = Uri.parse(conversationUriString);
                Intent profileIntent = new Intent(Intent.ACTION_VIEW,
                        conversationUri);
                profileIntent.putExtra("unread", false);
                profileIntent.putExtra("isVip", accountItem.isChecked());
                profileIntent.putExtra("faceUrl", accountItem.getRemark());
                profileIntent.putExtra("author", accountItem.getUserId());
                MicroblogTab.getInstance().openIntent(
                        profileIntent,
                        false,
                        (hostContext != MicroblogTab.getInstance()));
            }
        }
    }

    /**
     * Same flow as openUserProfile but fed from a conversation entry. "unread" is true only when
     * the entry's unreadCount is above 0.
     */
    private void openSessionDetail(MsgUserEntry entry) {
        if (entry != null) {
            String conversationUriString = Utils.buildConversationUri(
                    entry.user.nickname, entry.user.name);
            if (conversationUriString != null) {
                Uri conversationUri = Uri.parse(conversationUriString);
                Intent articleIntent = new Intent(Intent.ACTION_VIEW,
                        conversationUri);
                articleIntent.putExtra("unread", entry.user.unreadCount > 0);
                articleIntent.putExtra("isVip", entry.user.isVip);
                articleIntent.putExtra("faceUrl", entry.user.location);
                articleIntent.putExtra("author", entry.user.nickname);
                MicroblogTab.getInstance().openIntent(
                        articleIntent,
                        false,
                        (hostContext != MicroblogTab.getInstance()));
            }
        }
    }

    /**
     * Takes at most 5 users from the loaded conversations, because the loop stops once recentUsers
     * holds 5. It then appends each sorted contact that is valid and not already contained. With 7
     * conversations, the first 5 become entries and the contacts follow them. Each remark carries
     * the face URL with size 160 appended.
     */
    private void buildRecentUsers() {
        recentUsers.clear();
        ArrayList recentUserList = MicroblogApp.getInstance()
                .getAccountManager().getSortedContacts();
        for (MsgUserEntry entry : (List<MsgUserEntry>) messages) {
            if (recentUsers.size() >= 5) {
                break;
            }
            UserItem userItem = new UserItem(entry.user.nickname, entry.user.name);
            userItem.setRemark(Utils.appendImageSize(
                            160, entry.user.location)
                  );
            userItem.setChecked(entry.user.isVip);
            userItem.setFollowed(true);
            recentUsers.add(userItem);
        }
        for (UserItem accountUser : (ArrayList<UserItem>) recentUserList) {
            if ((!recentUsers.contains(accountUser)) && accountUser.isValid()) {
                recentUsers.add(accountUser);
            }
        }
    }

    /**
     * The adapter shares the messages list, so changes to that list show up after
     * notifyDataSetChanged.
     */
    private void setupList() {
        listView = findListView();
        sessionAdapter = new PrivateSessionListAdapter(this, messages, this);
        listView.setAdapter(sessionAdapter);
        listView.setOnScrollListener(this);
        contentHolder.setAdapter((BaseAdapter)sessionAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Returns true, changing nothing, when the refresh bar is already on screen. Otherwise it
     * starts the refresh bar when the full-screen indicator is hidden, or shows the full-screen
     * indicator again when it is shown, and returns false.
     */
    private boolean dismissIndicators() {
        boolean indicatorsHandled = false;
        if ((refreshIndicator != null) && refreshIndicator.isShown()) {
            indicatorsHandled = true;
        } else if ((loadingIndicator != null) && !loadingIndicator.isShown()) {
            refreshIndicator.showLoading();
        } else if (loadingIndicator.isShown()) {
            loadingIndicator.show();
        }
        return indicatorsHandled;
    }

    private void showOperationPanel() {
        buildRecentUsers();
        setupOperationPanel(operationPanel);
    }

    /**
     * Resets the tab window's soft-input mode to pan and hides the keyboard before hiding the
     * popup. The keyboard step is skipped if the panel was never set up.
     */
    final void hideOperationPanel() {
        if (searchEdit != null) {
            MicroblogTab.getInstance().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            Utils.hideSoftInput(this, searchEdit);
        }
        operationPanel.hide();
    }

    /**
     * Empties the conversation list, the outstanding requests and cachedList after closing the
     * popup.
     */
    public void clearAll(String tag) {
        hideOperationPanel();
        messages.clear();
        pendingRequests.clear();
        cachedList.clear();
    }

    @Override
    protected void onInitData() {
        sessionAdapter.notifyDataSetChanged();
        super.onInitData();
    }

    @Override
    protected ListView findListView() {
        DragRefreshListView listView = findRefreshList();
        listView.setRefreshListener(new PrivateSessionRefreshListener(this));
        return listView;
    }

    /**
     * Returns true whenever it called loadFirstPage, whether or not a request was actually queued.
     * It returns false while a refresh is already showing.
     */
    public boolean refresh() {
        boolean indicatorsHandled = dismissIndicators();
        if (!indicatorsHandled) {
            loadFirstPage();
        }
        return !indicatorsHandled;
    }

    /**
     * Reports the scroll idle flag, not any account state.
     */
    @Override
    public boolean isLoggedIn() {
        return isIdle;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (sessionAdapter != null) {
            sessionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the first page with zero time and id. Only a positive transaction id is recorded.
     */
    protected void loadFirstPage() {
        int msgTransId = app.getResourceManager().requestRecvPrivateList(
                ParameterEnums.PageType.FIRST_PAGE, pageSize, 0, 0L);
        if (msgTransId > 0) {
            pendingRequests.put(msgTransId,
                    ParameterEnums.PageType.FIRST_PAGE);
        }
    }

    /**
     * Does nothing on an empty list. Otherwise the next page continues after the last loaded
     * entry's time and id.
     */
    public void loadNextPage() {
        int recordCount = messages.size();
        if (recordCount != 0) {
            MsgUserEntry lastUserEntry = (MsgUserEntry) messages
                    .get(recordCount - 1);
            sessionAdapter.setSelectedPosition(1);
            int msgTransId = app.getResourceManager().requestRecvPrivateList(
                    ParameterEnums.PageType.NEXT_PAGE, pageSize,
                    lastUserEntry.timestamp, lastUserEntry.msgId);
            if (msgTransId > 0) {
                pendingRequests.put(msgTransId,
                        ParameterEnums.PageType.NEXT_PAGE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        if (v == writeMsgButton) {
            if (operationPanel.getVisibility() == View.VISIBLE) {
                hideOperationPanel();
            } else {
                showOperationPanel();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if ((operationPanel != null)
                && (operationPanel.getVisibility() == View.VISIBLE)) {
            hideOperationPanel();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_msg_session);
        setBackBehavior((byte) 0);
        findViewById(R.id.lp_root_layout).setBackgroundResource(
                R.drawable.weibo_menu1_refresh_bg);
        
        refreshIndicator = (LoadingProgressBar) findViewById(R.id.refresh_loading_indicator);
        refreshIndicator.initViews();
        loadingIndicator = (LoadingIndicator) findViewById(R.id.fullscreen_loading_indicator);
        loadingIndicator.initViews();
        // msgListener has to stay registered for the whole activity life; onDestroy unregisters
        // it.
        app.getResourceManager().getAsyncQueue().register(msgListener);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        findViewById(R.id.child_page_list_header).setVisibility(View.VISIBLE);
        writeMsgButton = (Button) findViewById(R.id.write_secretmsg);
        writeMsgButton.setOnClickListener(this);
        operationPanel = (SelectItemPanel) findViewById(R.id.operation_layout);

        operationPanel.setOnClickListener(new PrivateSessionClickListener(this));

        // Runs last, after writeMsgButton and operationPanel exist.
        setupList();
    }

    @Override
    public void onDestroy() {
        // Stops any running search, drops both lists and unregisters msgListener before the base
        // teardown.
        if (operationPanel != null) {
            operationPanel.stopSearch();
        }
        messages.clear();
        recentUsers.clear();
        app.getResourceManager().getAsyncQueue().unregister(msgListener);

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The pagination footer loads the next page only when sessionAdapter.createItemView()
        // returns 0. For any other row, nothing opens if the drag list consumed the touch or
        // contentHolder.togglePanel handled the position.
        if ((view instanceof PaginationListItem)) {
            if (sessionAdapter.createItemView() == 0) {
                sessionAdapter.clearFocus();
                loadNextPage();
            }
        } else if (((!(listView instanceof DragRefreshListView)) || !((DragRefreshListView) listView)
                .consumeIntercepted()) && !contentHolder.togglePanel(position)) {
            PrivateSessionListAdapter adapter = sessionAdapter;
            int actualPosition = position;
            MsgUserEntry entry = (MsgUserEntry) adapter.getItem(actualPosition);
            openSessionDetail(entry);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if ((operationPanel != null)
                    && (operationPanel.getVisibility() == View.VISIBLE)) {
                operationPanel.hide();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        // Hides the keyboard against the tab activity's window, because the search field lives in
        // this embedded screen.
        if (searchEdit != null) {
            MicroblogTab.getInstance().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            Utils.hideSoftInput(MicroblogTab.getInstance(), searchEdit);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty list triggers a full refresh. The scroll position is restored in both cases.
        if (messages.size() == 0) {
            refresh();
        } else {
            refreshList();
        }
        listView.setSelectionFromTop(scrollPosition, scrollOffset);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Keeps the first visible row and the top of its view. For example, row 4 scrolled 12 px
        // under the top edge is stored as 4 and -12. An empty list stores offset 0.
        scrollPosition = firstVisibleItem;
        View oview = view.getChildAt(0);
        scrollOffset = oview != null ? oview.getTop() : 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Going idle refreshes the adapter, which can then check the flag through isLoggedIn.
        switch (scrollState) {
        case SCROLL_STATE_FLING:
            isIdle = false;
            break;
        case SCROLL_STATE_IDLE:
            isIdle = true;
            sessionAdapter.notifyDataSetChanged();
            break;
        case SCROLL_STATE_TOUCH_SCROLL:
            isIdle = false;
            break;
        }
    }
}
