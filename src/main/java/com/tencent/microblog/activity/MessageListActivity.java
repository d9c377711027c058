/*
 * Abstract base activity that shows a paged list of messages and lets the user open one. onCreate
 * registers a callback on the resource manager's async queue and reads hostId from the intent. It
 * then runs the subclass's initData, builds the adapter through createAdapter and setupListView,
 * and takes a read sequence from app.nextMsgId; onDestroy releases that sequence and the callback
 * and clears the list and observers. loadFirstPage and loadNextPage ask the resource manager for
 * up to 30 items, and each nonzero request id is stored with a MessageListKey in pendingRequests.
 * For MSG_HOME_GROUP the cached list is keyed by String.valueOf(hostUin); every other list type
 * uses hostId.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.MessageListAdapter;
import com.tencent.microblog.component.DragRefreshListView;
import com.tencent.microblog.component.ItemQuickBar;
import com.tencent.microblog.component.LoadingIndicator;
import com.tencent.microblog.component.LoadingProgressBar;
import com.tencent.microblog.component.MessageItemView;
import com.tencent.microblog.component.PaginationListItem;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.ForegroundRefreshStrategy;
import com.tencent.microblog.utils.Utils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageListActivity extends BaseActivity
		implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	protected ListView listView;
	protected LoadingIndicator fullscreenLoading;
	protected LoadingProgressBar refreshLoading;
	/**
	 * Observers join through addListObserver and addRefreshObserver, and clearObservers in
	 * onDestroy drops them all.
	 */
	Observable listObservable = new MessageListChangeNotifier(this);
	Observable refreshObservable = new MessageListPositionNotifier(this);
	protected View blankView;
	protected TextView blankText;
	protected View noMessageView;
	protected ItemQuickBar quickBar;
	protected List messageList;
	protected MessageListAdapter messageAdapter;
	protected ParameterEnums.MsgListType msgListType = ParameterEnums.MsgListType.MSG_HOME;
	protected String hostId = null; 
	protected long hostUin = 0; 
	/**
	 * Maps a request id (Integer) to the MessageListKey describing that load; entries are added
	 * only after the resource manager returns a nonzero id.
	 */
	protected ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
	/**
	 * Written by onScroll and read by setupListView, so a rebuilt list view scrolls back to the
	 * last first visible row.
	 */
	private int firstVisibleItem = 0;
	private int toastShownCount = 0;
	private Toast toast = null;
	protected Handler uiHandler = new Handler();
	/**
	 * Stays -1 until onCreate obtains a sequence from app.nextMsgId; onDestroy releases it
	 * again.
	 */
	protected long readSeq = -1;
	/**
	 * updateNoMessageView shows the no-message text only while this is 0; the starting value -1
	 * hides it.
	 */
	protected int scrollState = -1;
	private MicroblogCallback messageCallback = new MessageListCallback(this);

	public MessageListActivity() {
	}

	public MessageListActivity(Object host, Context context) {
		super(host, context);
	}
	
	protected abstract String getTitleText();
	
	/**
	 * Both branches build the same detail intent for the item at position in messageList, so
	 * position must be a valid index there. The only difference is the hostId extra: group lists
	 * send hostUin as a string, other lists send hostId. isLeftTab is true whenever the host
	 * context is not the MicroblogTab instance.
	 */
	protected void openMessage(int position) {
		if (msgListType == ParameterEnums.MsgListType.MSG_HOME_GROUP) {
			MsgItem msgItem = (MsgItem)this.messageList.get(position);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("microblog://t.qq.com/messagedetail/" + msgItem.msgId));
			intent.putExtra("hostId", String.valueOf(hostUin));
			intent.putExtra("msg_from", msgListType.getValue());
			intent.putExtra("list_read_seq", readSeq);
			boolean isLeftTab = this.hostContext != MicroblogTab.getInstance();
			MicroblogTab.getInstance().openIntent(intent, false, isLeftTab);
		} else {
			MsgItem msgItem = (MsgItem)this.messageList.get(position);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("microblog://t.qq.com/messagedetail/" + msgItem.msgId));
			intent.putExtra("hostId", this.hostId);
			intent.putExtra("msg_from", msgListType.getValue());
			intent.putExtra("list_read_seq", readSeq);
			boolean isLeftTab = this.hostContext != MicroblogTab.getInstance();
			MicroblogTab.getInstance().openIntent(intent, false, isLeftTab);
		}
	}

	protected void onPageLoaded(int requestId, int errorCode, MessageListKey messageListKey) {
	}

	protected void onListViewReady(ListView listView) {
	}

	protected void onMessageSelected(DraftMessage draftMsg) {
	}

	@Override
	public void initView(Object data) {
		setContentView( R.layout.list_page );

		fullscreenLoading = (LoadingIndicator)findViewById( R.id.fullscreen_loading_indicator );
		fullscreenLoading.initViews();
		fullscreenLoading.show();

		setupListView();
		hideQuickBar();
	}

	/**
	 * The panel controller is reset before the adapter is swapped and given it again only when
	 * backBehavior is 0, the same rule setupListView uses.
	 */
	public void onDataLoaded(String id) {
		contentHolder.reset();
		listView.setAdapter(messageAdapter);
		if(backBehavior == 0)
			contentHolder.setAdapter((BaseAdapter) messageAdapter);
	}

	public void addListObserver(Observer observer) {
		this.listObservable.addObserver(observer);
	}

	/**
	 * Returns false without sending a request while the refresh bar is showing; note that the
	 * foreground refresh strategy has already been started by then.
	 */
	public boolean loadFirstPage(ParameterEnums.MsgListType type) {
		ForegroundRefreshStrategy.getInstance().start();
		if ((this.refreshLoading != null) && (this.refreshLoading.isShown()))
			return false;
		// If the fullscreen indicator is visible it stays up, and it is shown again; otherwise the
		// smaller refresh bar signals the reload.
		if ((this.fullscreenLoading == null) || (this.fullscreenLoading.isShown())) {
			if (this.fullscreenLoading.isShown()) {
				this.fullscreenLoading.show();
			}
		} else
			this.refreshLoading.showLoading();
		MessageListKey listKey = null;

		List followedMessageList = null;
		if (type == ParameterEnums.MsgListType.MSG_HOME_GROUP) {
			followedMessageList = app.getResourceManager().getListByType(type).getItems(String.valueOf(hostUin));
		} else {
			followedMessageList = app.getResourceManager().getListByType(type).getItems(this.hostId);
		}
		// the newest item that is not a placeholder is the paging anchor
		MsgItem msgItem = null;
		if (followedMessageList.size() > 0) {
			int i;
			for (i = 0; i < followedMessageList.size(); ++i) {
				if (!((MsgItem)followedMessageList.get(i)).isLiked) {
					msgItem = (MsgItem)followedMessageList.get(i);
					break;
				}
			}
		}
		// The anchor supplies the message id and its timestamp; both stay 0 when the cached list
		// is empty or every item has isLiked set.
		int recvtype = 0;
		long lastMsgId = 0;
		if (msgItem != null) {
			lastMsgId = msgItem.msgId;
			recvtype = msgItem.timestamp;
		}
		int requestId = 0;
		if (type == ParameterEnums.MsgListType.MSG_HOME_GROUP) {
			requestId = app.getResourceManager().requestMsgListWithFlag(this.hostId, type, ParameterEnums.PageType.FIRST_PAGE, 30, 0, 0, recvtype, lastMsgId, this.hostUin, false);
		} else {
			requestId = app.getResourceManager().requestMsgList(this.hostId, type, ParameterEnums.PageType.FIRST_PAGE, 30, 0, 0, lastMsgId);
		}

		// A request id of 0 means nothing was queued, so the refresh bar is hidden after a delay
		// and the selection is reset to 0.
		if (requestId == 0) {
			this.refreshLoading.hideDelayed();
			this.messageAdapter.setSelectedPosition(0);
			return false;
		}
		// First-page keys carry 0 and 1, while next-page keys carry 1 and 1, so the callback can
		// tell the two loads apart.
		listKey = new MessageListKey(this, type, 0, 1);
		pendingRequests.put(Integer.valueOf(requestId),listKey);
		return true;
	}

	/**
	 * When refresh is true and nothing is cached yet, this returns false without a request. When
	 * refresh is false, the adapter's selected position is set to 1 before the request goes out.
	 */
	public boolean loadNextPage(boolean refresh) {
		int requestId = 0;

		List followedMessageList = null;
		if (this.msgListType == ParameterEnums.MsgListType.MSG_HOME_GROUP) {
			followedMessageList = app.getResourceManager().getListByType(this.msgListType).getItems(String.valueOf(hostUin));
		} else {
			followedMessageList = app.getResourceManager().getListByType(this.msgListType).getItems(this.hostId);
		}
		MessageListKey listKey = null;

		if ((followedMessageList.size() == 0) && (refresh)) {
			return false;
		}
		if (!refresh) {
			this.messageAdapter.setSelectedPosition(1);
		}
		// With nothing cached, the next page is requested with every paging anchor set to 0.
		if (followedMessageList.size() == 0) {
			if (this.msgListType == ParameterEnums.MsgListType.MSG_HOME_GROUP) {
				requestId = app.getResourceManager().requestMsgListWithFlag(this.hostId, this.msgListType, ParameterEnums.PageType.NEXT_PAGE, 30, 0, 0, 0, 0, this.hostUin, refresh);
			} else {
				requestId = app.getResourceManager().requestMsgListFull(this.hostId, this.msgListType, ParameterEnums.PageType.NEXT_PAGE, 30, 0, 0, 0, refresh);
			}
		} else {
			// The anchor is read from messageList at the index of the cached list's last element,
			// so both lists are expected to have the same length. For an anchor with isLiked set,
			// the timestamp passed is reduced by 10; for example, 1000 becomes 990.
			MsgItem msgItem = (MsgItem)this.messageList.get(followedMessageList.size() - 1);
			long lastMsgId = msgItem.msgId;
			int recvtype = msgItem.timestamp;
			if (this.msgListType == ParameterEnums.MsgListType.MSG_HOME_GROUP) {
				if (msgItem.isLiked)
					requestId = app.getResourceManager().requestMsgListWithFlag(this.hostId, this.msgListType, ParameterEnums.PageType.NEXT_PAGE, 30, recvtype - 10, lastMsgId, 0, 0, this.hostUin, refresh);
				else
					requestId = app.getResourceManager().requestMsgListWithFlag(this.hostId, this.msgListType, ParameterEnums.PageType.NEXT_PAGE, 30, recvtype, lastMsgId, 0, 0, this.hostUin, refresh);
			} else if (msgItem.isLiked)
				requestId = app.getResourceManager().requestMsgListFull(this.hostId, this.msgListType, ParameterEnums.PageType.NEXT_PAGE, 30, recvtype - 10, lastMsgId, 0, refresh);
			else
				requestId = app.getResourceManager().requestMsgListFull(this.hostId, this.msgListType, ParameterEnums.PageType.NEXT_PAGE, 30, recvtype, lastMsgId, 0, refresh);
		}
		// On failure only the selection is reset; unlike loadFirstPage, no loading indicator is
		// touched.
		if (requestId == 0) {
			this.messageAdapter.setSelectedPosition(0);
			return false;
		}
		listKey = new MessageListKey(this, this.msgListType, 1, 1);
		pendingRequests.put(Integer.valueOf(requestId), listKey);
		return true;
	}

	public abstract void initData();

	public void addRefreshObserver(Observer observer) {
		 this.refreshObservable.addObserver(observer);
	}

	protected boolean useQuickBar() {
		return true;
	}

	public void clearObservers() {
		this.listObservable.deleteObservers();
		this.refreshObservable.deleteObservers();
	}

	/**
	 * Called from onResume, this scrolls to the row that Utils.scrollToItem matches to this list's
	 * readSeq.
	 */
	protected void restoreListPosition()
	{
		Utils.scrollToItem(listView, this.readSeq);
	}

	@Override
	public void onComplete() {
		super.onComplete();
		if (this.messageAdapter != null)
			this.messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Acts only when getLifecycleState returns 3. Visibility 0 is VISIBLE and 8 is GONE, and
	 * showing the no-message text also moves the adapter's selection to 5.
	 */
	protected void updateNoMessageView() {
		int state = getLifecycleState();
		if (3 == state) {
			this.noMessageView = ((TextView)findViewById(R.id.nomsg_text));
			if (this.scrollState == 0) {
				((TextView)this.noMessageView).setText(getTitleText());
				this.noMessageView.setVisibility(0);
				this.messageAdapter.setSelectedPosition(5);
			} else {
				this.noMessageView.setVisibility(8);
			}
		}
	}

	/**
	 * Does nothing until messageAdapter exists, so initView's call before createAdapter leaves the
	 * views unbound.
	 */
	public void setupListView() {
		if (this.messageAdapter != null) {
			this.refreshLoading = (LoadingProgressBar)findViewById(R.id.refresh_loading_indicator);
			this.refreshLoading.initViews();
			this.refreshLoading.hideView();
			this.listView = findListView();
			this.noMessageView = ((TextView)findViewById(R.id.nomsg_text));
			onListViewReady(this.listView);
			this.messageAdapter.setEnabled(useQuickBar());
			this.listView.setAdapter(this.messageAdapter);
			// The panel controller gets the adapter only when backBehavior is 0.
			if(backBehavior == 0)
				contentHolder.setAdapter((BaseAdapter) messageAdapter);
			this.listView.setSelectionFromTop(this.firstVisibleItem, 0);
			updateNoMessageView();
			// The adapter, not this activity, is registered here as the list's scroll listener.
			this.listView.setOnScrollListener(this.messageAdapter);
			this.listView.setOnItemLongClickListener(this);
			this.listView.setOnItemClickListener(this);
			setupGotoTopWithVisibility(this.listView, this, this.firstVisibleItem);
		}
	}

	protected void createAdapter() {
		this.messageAdapter = new MessageListAdapter(this.hostContext, this.messageList, this);
		setupListView();
	}

	public boolean loadFirstPageForType() {
		return loadFirstPage(this.msgListType);
	}

	public boolean loadNextPageDefault() {
		return loadNextPage(false);
	}

	/**
	 * Despite its name, this makes a GONE (8) quick bar VISIBLE and returns true; a null or
	 * already visible bar returns false.
	 */
	protected boolean hideQuickBar() {
		if ((this.quickBar != null) && (this.quickBar.getVisibility() == 8)) {
			this.quickBar.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_page);
		this.refreshLoading = ((LoadingProgressBar)findViewById(R.id.refresh_loading_indicator));
		this.refreshLoading.initViews();
		this.fullscreenLoading = ((LoadingIndicator)findViewById(R.id.fullscreen_loading_indicator));
		this.fullscreenLoading.initViews();
		this.blankView = findViewById(R.id.blank);
		this.blankText = ((TextView)findViewById(R.id.txtBlank));
		app.getResourceManager().getAsyncQueue().register(this.messageCallback);
		this.hostId = getIntent().getStringExtra("hostId");
		// initData runs before createAdapter, so the adapter is built with whatever messageList
		// holds at that point.
		initData();
		createAdapter();
		if(backBehavior == 0)
			findViewById(R.id.lp_root_layout).setBackgroundResource(R.drawable.weibo_menu1_refresh_bg);
		// The read sequence is taken last; openMessage forwards it as list_read_seq, and onPause
		// and onDestroy key the app's message status by it.
		this.readSeq = app.nextMsgId();
	}

	@Override
	public void onDestroy() {
		// The status entry for readSeq is removed and the callback unregistered before the list is
		// cleared, so no queued result is delivered into an emptied list.
		app.removeMessageStatus(Long.valueOf(this.readSeq));
		app.getResourceManager().getAsyncQueue().unregister(this.messageCallback);
		this.messageAdapter.notifyDataSetInvalidated();
		if(messageList !=null)
			messageList.clear();
		clearObservers();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		hideQuickBar();

		// A pagination footer loads the next page only when the fullscreen indicator is not
		// VISIBLE (0) and the adapter's createItemView returns 0.
		if ((view instanceof PaginationListItem)) {
			if ((this.fullscreenLoading.getVisibility() != 0) && (this.messageAdapter.createItemView() == 0))
				loadNextPageDefault();
		} else if (!(((this.listView instanceof DragRefreshListView)) && (((DragRefreshListView)this.listView).consumeIntercepted()))
				&& (!(((view instanceof MessageItemView)) && (((MessageItemView)view).tryClickLink())))
				&& (!contentHolder.togglePanel(position))) {
			// Reached only if the drag list did not consume the touch, the item view did not
			// handle a link, and the panel controller did not take the position. These checks run in that
			// order and stop at the first that applies.
			openMessage(position);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		return false;
	}

	@Override
	protected void onPause() {
		hideQuickBar();
		// Marks this list's read sequence with status -1 while the activity is paused.
		app.putMessageStatus(Long.valueOf(this.readSeq), Integer.valueOf(-1));
		if (this.toast != null)
			this.toast.cancel();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		restoreListPosition();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// On every fifth first visible row, excluding row 0 (for example rows 5, 10, 15), a Toast
		// is created if TOPBAR_COUNT is below 10, fewer than 3 have been counted and none exists
		// yet. After that toast is non-null and no further one is made, and onPause cancels it.
		if ((firstVisibleItem != 0) && (firstVisibleItem % 5 == 0)) {
			int topBarCount = app.getSettingManager().getIntSetting(SettingManager.Field.TOPBAR_COUNT, 0);
			if ((topBarCount < 10) && (this.toastShownCount < 3) && (this.toast == null))
				this.toast = new Toast(this.hostContext);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Every scroll state change, including state 1 (touch scroll), first runs hideQuickBar.
		hideQuickBar();
		switch (scrollState) {
		case 1:
			if (!this.messageAdapter.isScrolling()) {
			}
			break;
		default:
			break;
		}
	}
}
